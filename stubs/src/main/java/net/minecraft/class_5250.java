// Stand-in for the game's MutableText: text with formatting and appended parts, translated
// through every assets/*/lang/en_us.json on the class path.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_5250 implements class_2561 {
    private static Map<String, String> lang;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        Collections.addAll(formatting, formats);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private String translate() {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        return String.format(translations().getOrDefault(key, key), shown);
    }

    /**
     * Only en_us.json files are read, once, and merged so that a later file overwrites an earlier
     * file's keys; the game loads the selected language through its resource manager.
     */
    private static synchronized Map<String, String> translations() {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                for (URL root : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                    java.io.File[] dirs = new java.io.File(root.toURI()).listFiles();
                    for (java.io.File ns : dirs == null ? new java.io.File[0] : dirs) {
                        java.io.File file = new java.io.File(ns, "lang/en_us.json");
                        if (!file.isFile()) continue;
                        try (var reader = new InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8)) {
                            lang.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the language files", e);
            }
        }
        return lang;
    }
}
