/*
 * Reads a FlatBuffers table with the int fields count and total. fromBuffer sets the buffer to
 * little-endian and finds the root table, and each getter returns 0 when its field is absent.
 */
package clov;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ScanSummary extends Table {
    public static ScanSummary fromBuffer(ByteBuffer _bb) {
        return fromBuffer(_bb, new ScanSummary());
    }

    public static ScanSummary fromBuffer(ByteBuffer _bb, ScanSummary obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset counts from the current position, so a value of 12 at position 0 puts
        // the table at 12.
        return obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public ScanSummary init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
        return this;
    }

    public int getCount() {
        int o = __offset(4);
        return 0 != o ? bb.getInt(o + bb_pos) : 0;
    }

    public int getTotal() {
        int o = __offset(6);
        return 0 != o ? bb.getInt(o + bb_pos) : 0;
    }
}
