// Stand-in for the game's PersistentStateManager: states read from and saved to
// <world>/data/<id>.dat; a changed (dirty) state is written when the world saves.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Path dir;
    private final Map<String, class_18> states = new LinkedHashMap<>();

    public class_26(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> reader, Supplier<T> supplier, String id) {
        return (T) states.computeIfAbsent(id, key -> {
            try {
                class_2487 saved = class_2487.readFile(dir.resolve(key + ".dat"));
                return saved.method_10545("data") ? reader.apply(saved.method_10562("data")) : supplier.get();
            } catch (IOException e) {
                // A failed read is thrown here; the game's manager logs the failure and builds a
                // new state from the supplier instead.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        for (Map.Entry<String, class_18> e : states.entrySet()) {
            if (!e.getValue().dirty) continue;
            e.getValue().dirty = false;
            class_2487 file = new class_2487();
            file.method_10566("data", e.getValue().method_75(new class_2487()));
            file.writeFile(dir.resolve(e.getKey() + ".dat"));
        }
    }
}
