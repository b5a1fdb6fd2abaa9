// Stand-in for the game's NbtList: a list of tags of one type.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public String method_10608(int index) {
        // Throws past the end, where the game gives an empty string.
        return get(index) instanceof class_2519 s ? s.value() : "";
    }

    @Override public byte type() { return 9; }

    /** The tag type of the entries, 0 when empty. */
    public byte elementType() { return isEmpty() ? 0 : get(0).type(); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(size());
        for (class_2520 element : this) element.write(out);
    }

    static class_2499 read(DataInput in) throws IOException {
        class_2499 list = new class_2499();
        byte type = in.readByte();
        for (int i = in.readInt(); i > 0; i--) list.add(class_2520.read(type, in));
        return list;
    }
}
