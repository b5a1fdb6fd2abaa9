// Stand-in for the game's GameOptions: the key bindings, read from and written to <game dir>/options.txt.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import org.lwjgl.glfw.GLFW;

public class class_315 {
    public final class_304 field_1831 = new class_304("key.swapOffhand", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F, "key.categories.inventory");

    private final Path file;

    public class_315(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
    }

    private List<class_304> bindings() {
        List<class_304> all = new ArrayList<>();
        all.add(field_1831);
        all.addAll(KeyBindingHelper.registered());
        return all;
    }

    /** Reads the key lines of options.txt, if there is one, then rebuilds the key map. */
    public void load() {
        if (Files.exists(file)) {
            try {
                for (String line : Files.readAllLines(file)) {
                    int colon = line.indexOf(':');
                    if (!line.startsWith("key_") || colon < 0) continue;
                    String id = line.substring(4, colon);
                    for (class_304 binding : bindings()) {
                        if (binding.translationKey().equals(id)) binding.method_1422(class_3675.class_306.fromName(line.substring(colon + 1).trim()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        class_304.method_1426();
    }

    /**
     * Writes only the key lines and replaces the whole file, so any other line read from
     * options.txt is lost; the game's GameOptions writes every option.
     */
    public void method_1640() {
        StringBuilder out = new StringBuilder();
        for (class_304 binding : bindings()) out.append("key_").append(binding.translationKey()).append(':').append(binding.boundKey().name()).append('\n');
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
