/*
 * Reads a FlatBuffers table from a little-endian buffer: getRootAs follows the root offset stored
 * at the buffer's position, and each accessor reads an int field through the vtable.
 */
package clov;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VoiceRecordTable extends Table {
  public static VoiceRecordTable getRootAs(ByteBuffer _bb) {  return getRootAs(_bb, new VoiceRecordTable()); }
  public static VoiceRecordTable getRootAs(ByteBuffer _bb, VoiceRecordTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public VoiceRecordTable init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Fields absent from the vtable read as 0.
   */
  public int firstValue() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int secondValue() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

}
