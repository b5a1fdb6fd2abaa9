// Stand-in for the game's RegistryKey: one shared instance per registry and id, compared with ==.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5321<T> {
    private static final Map<String, class_5321<?>> KEYS = new HashMap<>();

    private final class_2960 value;

    private class_5321(class_2960 value) { this.value = value; }

    @SuppressWarnings("unchecked")
    public static synchronized <T> class_5321<T> method_29179(class_5321<?> registry, class_2960 id) {
        String registryName = registry == null ? "root" : registry.value.toString();
        return (class_5321<T>) KEYS.computeIfAbsent(registryName + "/" + id, k -> new class_5321<>(id));
    }

    public class_2960 method_29177() { return value; }

    /**
     * Only the id is printed here; the game's RegistryKey prints its registry as well.
     */
    @Override public String toString() { return value.toString(); }
}
