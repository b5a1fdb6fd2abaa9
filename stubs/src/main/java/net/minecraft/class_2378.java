// Stand-in for the game's Registry: entries kept by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <T> T method_10230(class_2378<? super T> registry, class_2960 id, T entry) {
        // A duplicate id replaces the entry here; the game's registry throws instead.
        registry.entries.put(id, entry);
        return entry;
    }

    public class_6880<T> method_47983(T value) { return new class_6880<>(value); }
}
