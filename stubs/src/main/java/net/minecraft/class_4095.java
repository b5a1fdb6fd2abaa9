// Stand-in for the game's Brain: memories that expire after the ticks they were given.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_4095<E> {
    private final Map<class_4140, Object> values = new LinkedHashMap<>();
    private final Map<class_4140, Long> expiry = new LinkedHashMap<>();

    public void method_24525(class_4140 type, Object value, long ticks) {
        values.put(type, value);
        expiry.put(type, ticks);
    }

    void tick() {
        for (Iterator<Map.Entry<class_4140, Long>> it = expiry.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<class_4140, Long> e = it.next();
            e.setValue(e.getValue() - 1);
            if (e.getValue() <= 0) {
                values.remove(e.getKey());
                it.remove();
            }
        }
    }

    public Object get(class_4140 type) { return values.get(type); }

    @Override public String toString() { return values.toString(); }
}
