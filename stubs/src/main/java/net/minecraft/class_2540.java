// Stand-in for the game's PacketByteBuf: a growable big-endian byte buffer with a read index, like netty's.
package net.minecraft;

import java.util.Arrays;

public class class_2540 {
    private byte[] data;
    private int writeIndex;
    private int readIndex;

    public class_2540() {
        data = new byte[16];
    }

    /** Host: a buffer holding bytes, read from the start. */
    public class_2540(byte[] bytes) {
        data = bytes.clone();
        writeIndex = bytes.length;
    }

    /** Host: a copy of what was written. */
    public byte[] bytes() {
        return Arrays.copyOf(data, writeIndex);
    }

    public class_2540 writeByte(int value) {
        if (writeIndex == data.length) data = Arrays.copyOf(data, Math.max(16, data.length * 2));
        data[writeIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("readIndex " + readIndex + " past the " + writeIndex + " bytes written");
        }
        return data[readIndex++];
    }

    public class_2540 writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 writeFloat(float value) {
        int bits = Float.floatToRawIntBits(value);
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(bits >>> shift);
        return this;
    }

    public float readFloat() {
        int bits = 0;
        for (int i = 0; i < 4; i++) bits = (bits << 8) | (readByte() & 0xFF);
        return Float.intBitsToFloat(bits);
    }

    /** writeVarInt: 7 bits a byte, low bits first, high bit set while more follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt: at most 5 bytes. */
    public int method_10816() {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new RuntimeException("VarInt too big");
    }
}
