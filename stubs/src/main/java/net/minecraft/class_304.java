// Stand-in for the game's KeyBinding: a bound key and a count of presses, found by key through a shared map.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, List<class_304>> BY_KEY = new HashMap<>();

    private final String translationKey;
    private class_3675.class_306 boundKey;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        synchronized (ALL) {
            ALL.add(this);
            BY_KEY.computeIfAbsent(boundKey, k -> new ArrayList<>()).add(this);
        }
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    public static void method_1426() {
        synchronized (ALL) {
            BY_KEY.clear();
            for (class_304 binding : ALL) BY_KEY.computeIfAbsent(binding.boundKey, k -> new ArrayList<>()).add(binding);
        }
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public class_3675.class_306 boundKey() { return boundKey; }

    public String translationKey() { return translationKey; }

    /** Adds a press to every binding the key map has on this key. */
    public static void press(class_3675.class_306 key) {
        synchronized (ALL) {
            // Every binding on the key gets the press; the game keeps one binding per key.
            for (class_304 binding : BY_KEY.getOrDefault(key, List.of())) binding.presses++;
        }
    }
}
