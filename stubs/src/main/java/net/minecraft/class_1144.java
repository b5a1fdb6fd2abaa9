// Stand-in for the game's SoundManager: prints each sound played and warns, as the game's log does, about unknown or missing sounds.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Plays no audio, unlike the game's sound manager: each play prints and keeps a formatted line,
 * and the first play of each id is checked against its namespace's sounds.json found on the class
 * path, not against loaded resource packs.
 */
public class class_1144 {
    private final List<String> played = new ArrayList<>();
    private final Map<String, JsonObject> soundsJson = new HashMap<>();
    private final Set<class_2960> checked = new HashSet<>();

    public void method_4873(class_1113 sound) {
        class_2960 id = sound.sound().getId();
        String line = String.format(Locale.ROOT, "[sound] %s pitch %.2f volume %.2f", id, sound.pitch(), sound.volume());
        System.out.println(line);
        played.add(line);
        if (checked.add(id)) check(id);
    }

    /** Every "[sound] ..." line printed for a sound played, oldest first. */
    public List<String> played() { return played; }

    /** Warns once per sound id: not listed in its namespace's sounds.json, or a file it names is missing. */
    private void check(class_2960 id) {
        JsonObject entry = soundsJson.computeIfAbsent(id.getNamespace(), class_1144::readSoundsJson).getAsJsonObject(id.getPath());
        if (entry == null || !entry.has("sounds")) {
            System.out.println("[sound] WARN Missing sound for event: " + id);
            return;
        }
        for (JsonElement e : entry.getAsJsonArray("sounds")) {
            String name = e.isJsonObject() ? e.getAsJsonObject().get("name").getAsString() : e.getAsString();
            class_2960 file = new class_2960(name);
            String path = "assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg";
            if (class_1144.class.getClassLoader().getResource(path) == null) {
                System.out.println("[sound] WARN File " + file.getNamespace() + ":sounds/" + file.getPath() + ".ogg does not exist, cannot add it to event " + id);
            }
        }
    }

    private static JsonObject readSoundsJson(String namespace) {
        try (InputStream in = class_1144.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            if (in == null) return new JsonObject();
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
