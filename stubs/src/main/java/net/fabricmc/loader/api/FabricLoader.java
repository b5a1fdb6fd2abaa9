// Stand-in for Fabric Loader's FabricLoader: game and config folders, and entrypoints read from every fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private List<JsonObject> modJsons;
    private final Set<String> ranKeys = new HashSet<>();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The system property game.dir when set, else the working directory; read on every call. */
    public Path getGameDir() {
        String dir = System.getProperty("game.dir");
        return Path.of(dir != null ? dir : "").toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /** Creates, with its no-arg constructor, each class listed under entrypoints.key in every fabric.mod.json. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonObject mod : modJsons()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                // An entry written as an object with adapter and value, or as Class::member, fails
                // here, though Fabric Loader accepts both forms.
                String className = name.getAsString();
                try {
                    Class<?> cls = Class.forName(className, true, classLoader());
                    result.add(type.cast(cls.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new RuntimeException("Could not create entrypoint " + key + " " + className, e);
                }
            }
        }
        return result;
    }

    /** Host: each fabric.mod.json on the class path, parsed once. */
    public synchronized List<JsonObject> modJsons() {
        if (modJsons == null) {
            List<JsonObject> found = new ArrayList<>();
            try {
                Enumeration<URL> urls = classLoader().getResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        found.add(JsonParser.parseReader(reader).getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Could not read fabric.mod.json", e);
            }
            modJsons = Collections.unmodifiableList(found);
        }
        return modJsons;
    }

    /** Host: runs the entrypoints of key only the first time that key is asked in this JVM. */
    public <T> void runEntrypointsOnce(String key, Class<T> type, Consumer<T> run) {
        synchronized (ranKeys) {
            if (!ranKeys.add(key)) return;
        }
        getEntrypoints(key, type).forEach(run);
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : FabricLoader.class.getClassLoader();
    }
}
