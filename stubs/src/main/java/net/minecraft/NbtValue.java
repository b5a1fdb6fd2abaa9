// Stand-in for the game's number tags (byte, int, long, float, double) and the int array a uuid
// is kept in.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Only byte, int, long, float, double and int-array payloads are handled; reading a short,
 * byte-array or long-array tag, which the game's format has, throws IOException here.
 */
record NbtValue(byte type, Object value) implements class_2520 {
    static final byte BYTE = 1, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, INT_ARRAY = 11;

    @Override
    public void write(DataOutput out) throws IOException {
        switch (type) {
            case BYTE -> out.writeByte((Byte) value);
            case INT -> out.writeInt((Integer) value);
            case LONG -> out.writeLong((Long) value);
            case FLOAT -> out.writeFloat((Float) value);
            case DOUBLE -> out.writeDouble((Double) value);
            default -> {
                int[] ints = (int[]) value;
                out.writeInt(ints.length);
                for (int i : ints) out.writeInt(i);
            }
        }
    }

    static NbtValue read(byte type, DataInput in) throws IOException {
        return new NbtValue(type, switch (type) {
            case BYTE -> in.readByte();
            case INT -> in.readInt();
            case LONG -> in.readLong();
            case FLOAT -> in.readFloat();
            case DOUBLE -> in.readDouble();
            case INT_ARRAY -> {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                yield ints;
            }
            default -> throw new IOException("Unknown tag type " + type);
        });
    }
}
