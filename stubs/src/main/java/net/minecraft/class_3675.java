// Stand-in for the game's InputUtil: keys as a type and a GLFW code, named as options.txt names them.
package net.minecraft;

public final class class_3675 {
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    private class_3675() {}

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        private class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        /** "key.keyboard.f" for a letter, "key.keyboard.unknown" for -1, else "key.keyboard.<code>". */
        public String name() {
            if (code == -1) return "key.keyboard.unknown";
            if (code >= 65 && code <= 90) return "key.keyboard." + (char) ('a' + code - 65);
            // Other keys get their code here, unlike the game, which names them, e.g.
            // key.keyboard.space.
            return "key.keyboard." + code;
        }

        /** The key a name from {@link #name()} stands for. */
        public static class_306 fromName(String name) {
            String rest = name.substring(name.lastIndexOf('.') + 1);
            if (rest.equals("unknown")) return field_16237;
            if (rest.length() == 1 && rest.charAt(0) >= 'a' && rest.charAt(0) <= 'z') {
                return new class_306(class_307.field_1668, 65 + rest.charAt(0) - 'a');
            }
            return new class_306(class_307.field_1668, Integer.parseInt(rest));
        }

        @Override public boolean equals(Object o) { return o instanceof class_306 k && k.type == type && k.code == code; }

        @Override public int hashCode() { return type.hashCode() * 31 + code; }

        @Override public String toString() { return name(); }
    }
}
