// Stand-in for the game's NbtCompound: named tags; reading a missing or other-typed key gives
// the default, as the game does.
package net.minecraft;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    /**
     * Keys stay in insertion order, so both writing and method_10541 follow that order; the game's
     * compound keeps its tags in a hash map with no fixed order.
     */
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 tag) { return tags.put(key, tag); }

    public void method_10556(String key, boolean value) { put(key, NbtValue.BYTE, (byte) (value ? 1 : 0)); }

    public void method_10569(String key, int value) { put(key, NbtValue.INT, value); }

    public void method_10544(String key, long value) { put(key, NbtValue.LONG, value); }

    public void method_10548(String key, float value) { put(key, NbtValue.FLOAT, value); }

    public void method_10549(String key, double value) { put(key, NbtValue.DOUBLE, value); }

    public void method_10582(String key, String value) { tags.put(key, class_2519.method_23256(value)); }

    public void method_25927(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        put(key, NbtValue.INT_ARRAY, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    private void put(String key, byte type, Object value) { tags.put(key, new NbtValue(type, value)); }

    public boolean method_10545(String key) { return tags.containsKey(key); }

    public boolean method_25928(String key) {
        return tags.get(key) instanceof NbtValue v && v.value() instanceof int[] ints && ints.length == 4;
    }

    public UUID method_25926(String key) {
        int[] i = (int[]) ((NbtValue) tags.get(key)).value();
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }

    private Number number(String key) {
        return tags.get(key) instanceof NbtValue v && v.value() instanceof Number n ? n : 0;
    }

    public boolean method_10577(String key) { return number(key).byteValue() != 0; }

    public int method_10550(String key) { return number(key).intValue(); }

    public long method_10537(String key) { return number(key).longValue(); }

    public float method_10583(String key) { return number(key).floatValue(); }

    public double method_10574(String key) { return number(key).doubleValue(); }

    public String method_10558(String key) { return tags.get(key) instanceof class_2519 s ? s.value() : ""; }

    public class_2487 method_10562(String key) { return tags.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /** The list under the key when its entries are of the given type, else an empty list. */
    public class_2499 method_10554(String key, int type) {
        return tags.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type) ? l : new class_2499();
    }

    public Set<String> method_10541() { return tags.keySet(); }

    @Override public byte type() { return 10; }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : tags.entrySet()) {
            out.writeByte(e.getValue().type());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    static class_2487 read(DataInput in) throws IOException {
        class_2487 compound = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            compound.tags.put(key, class_2520.read(type, in));
        }
        return compound;
    }

    /**
     * The tags are written uncompressed, with no type byte or name for the root; the game writes
     * its data files as gzip-compressed NBT with a named root.
     */
    public void writeFile(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) { write(out); }
    }

    /** The compound saved in the file, or an empty one when there is none. */
    public static class_2487 readFile(Path file) throws IOException {
        if (!Files.exists(file)) return new class_2487();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) { return read(in); }
    }
}
