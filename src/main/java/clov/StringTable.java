/*
 * Reads a FlatBuffers table of six optional string fields directly from a ByteBuffer. fromBuffer
 * and initWithBuffer locate the root table from the buffer's current position. initAt points this
 * object at that table. Each getter then looks up its field and decodes the string, or returns
 * null when the field is absent.
 */
package clov;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StringTable extends Table {
  public static StringTable fromBuffer(ByteBuffer _bb) { return initWithBuffer(_bb, new StringTable()); }

  public static StringTable initWithBuffer(ByteBuffer bb, StringTable obj) {
    // FlatBuffers data is little-endian, and this call changes the byte order of the caller's
    // buffer itself.
    bb.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the current position is the root table's offset from that position. For example,
    // position 0 holding 12 places the table at byte 12.
    final int pos = bb.getInt(bb.position()) + bb.position();
    return obj.initAt(pos,bb);
  }

  /**
   * Lets one StringTable object be repointed at another table or buffer instead of allocating a
   * new one.
   */
  public StringTable initAt(int pos, ByteBuffer bb) {
    bb_pos = pos;
    this.bb = bb;
    return this;
  }

  /**
   * Vtable slots start at 4 and step by 2 bytes, so offsets 4 to 14 are fields 0 to 5. A zero
   * offset means the field was not written, which yields null.
   */
  public String getTitle() { int o = __offset(4); return o!=0 ? __string(o + bb_pos) : null; }
  public String getSubtitle() { int o = __offset(6); return o!=0 ? __string(o + bb_pos) : null; }
  public String getIcon() { int o = __offset(8); return o!=0 ? __string(o + bb_pos) : null; }
  public String getUrl() { int o = __offset(10); return o!=0 ? __string(o + bb_pos) : null; }
  public String getPath() { int o = __offset(12); return o!=0 ? __string(o + bb_pos) : null; }
  public String getLabel() { int o = __offset(14); return o!=0 ? __string(o + bb_pos) : null; }
}
