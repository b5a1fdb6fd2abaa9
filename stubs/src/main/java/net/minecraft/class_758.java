// Stand-in for the game's BackgroundRenderer: sets the fog range, then runs the client mixins' TAIL handlers on applyFog.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class class_758 {
    private static List<Method> tailHandlers;

    public enum class_4596 {
        FOG_SKY, field_20946
    }

    public static void method_3211(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
        RenderSystem.setShaderFogEnd(viewDistance);
        // The fog range here is the same for every fogType, thickFog value and camera, unlike the
        // game, which uses other ranges for sky fog, thick fog and a camera in lava or powder
        // snow.
        RenderSystem.setShaderFogStart(viewDistance - Math.max(4f, Math.min(64f, viewDistance / 10f)));
        // Unlike Mixin, which weaves handlers into the method, this stub calls them by reflection
        // and checks neither the @Mixin target nor require.
        for (Method handler : tailHandlers()) {
            try {
                handler.invoke(null, camera, fogType, viewDistance, thickFog, tickDelta, new CallbackInfo());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            }
        }
    }

    /** The @Inject(method = "method_3211", at = @At("TAIL")) handlers of the client mixins every fabric.mod.json names. */
    private static synchronized List<Method> tailHandlers() {
        if (tailHandlers != null) return tailHandlers;
        List<Method> found = new ArrayList<>();
        ClassLoader loader = class_758.class.getClassLoader();
        for (JsonObject mod : FabricLoader.getInstance().modJsons()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement configName : mod.getAsJsonArray("mixins")) {
                JsonObject config = readJson(loader, configName.getAsString());
                if (!config.has("client")) continue;
                String pkg = config.get("package").getAsString();
                for (JsonElement name : config.getAsJsonArray("client")) {
                    Class<?> mixin;
                    try {
                        mixin = Class.forName(pkg + "." + name.getAsString(), true, loader);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("Mixin class not found: " + pkg + "." + name.getAsString(), e);
                    }
                    for (Method m : mixin.getDeclaredMethods()) {
                        Inject inject = m.getAnnotation(Inject.class);
                        if (inject == null || !Arrays.asList(inject.method()).contains("method_3211")) continue;
                        if (Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("TAIL"))) continue;
                        m.setAccessible(true);
                        found.add(m);
                    }
                }
            }
        }
        tailHandlers = List.copyOf(found);
        return tailHandlers;
    }

    private static JsonObject readJson(ClassLoader loader, String resource) {
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Mixin config not found on the class path: " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
