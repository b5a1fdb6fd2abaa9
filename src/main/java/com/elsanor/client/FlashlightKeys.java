/*
 * While a nightmare is active and flashlightEnabled is set, tick moves
 * client.field_1690.field_1831 from F to L and puts the unbound FLASHLIGHT key on F, and it
 * reverses only those moves when the condition ends. apply records which moves it made, both in
 * flags and in a marker file in the config directory. restore and repairAfterCrash undo a move
 * only if that key is still where apply put it, then rebuild the key map, save options and delete
 * the marker. Flashlight presses send the opposite of the light state the server last reported.
 */
package com.elsanor.client;

import com.elsanor.NetIds;
import com.elsanor.ElsaNor;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Registers the client keybind and repurposes two vanilla controls while a
 * nightmare is active on this client:
 *
 *   F -> toggle the flashlight
 *   L -> swap hands
 *
 * The previous bindings are restored when the nightmare ends, when the
 * client disconnects, and after an unclean shutdown via a marker file.
 */
public final class FlashlightKeys {

    private FlashlightKeys() {}

    /**
     * tick and repairAfterCrash dereference this, so register must run before either of them.
     */
    public static class_304 FLASHLIGHT;

    private static boolean applied;
    /**
     * Record which moves apply actually made; restore undoes only these.
     */
    private static boolean movedSwap;
    private static boolean boundFlash;
    private static boolean flashlightOn;

    private static final class_3675.class_306 KEY_F = class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_F);
    private static final class_3675.class_306 KEY_L = class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_L);

    private static Path marker() {
        return FabricLoader.getInstance().getConfigDir().resolve("warden_nightmare_keys.tmp");
    }

    public static void register() {
        FLASHLIGHT = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.warden_nightmare.flashlight", class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_UNKNOWN, "category.warden_nightmare"));
    }

    /** Restore keys after a crash that skipped cleanup. */
    public static void repairAfterCrash(class_310 client) {
        try {
            // No marker means the last session either cleaned up or never moved keys.
            if (!Files.exists(marker())) return;
            String s = Files.readString(marker());
            // The marker is tested with contains, so "swap ", "flash" or both select the repairs;
            // a key the user has since bound elsewhere is left alone.
            if (s.contains("swap") && KeyBindingHelper.getBoundKeyOf(client.field_1690.field_1831)
                    .equals(KEY_L)) {
                client.field_1690.field_1831.method_1422(KEY_F);
            }
            if (s.contains("flash") && KeyBindingHelper.getBoundKeyOf(FLASHLIGHT)
                    .equals(KEY_F)) {
                FLASHLIGHT.method_1422(class_3675.field_16237);
            }
            class_304.method_1426();
            client.field_1690.method_1640();
            Files.deleteIfExists(marker());
        } catch (Exception e) {
            ElsaNor.LOGGER.warn("Could not restore keys", e);
        }
    }

    public static void tick(class_310 client) {
        boolean want = client.field_1724 != null && ClientEffects.nightmareActive()
                && ElsaNor.CONFIG.flashlightEnabled;
        if (want && !applied) {
            apply(client);
        } else if (!want && applied) {
            restore(client);
        }

        // Every queued press is consumed, and presses made while keys are not applied are dropped
        // without sending.
        while (FLASHLIGHT.method_1436()) {
            if (!applied || client.field_1724 == null) continue;
            // Based on the state the server last reported, so two presses within one tick send the
            // same value.
            flashlightOn = !ClientEffects.flashlightOn();
            class_2540 buf = PacketByteBufs.create();
            buf.writeBoolean(flashlightOn);
            // Skipped when the server cannot receive this channel.
            if (ClientPlayNetworking.canSend(NetIds.FLASHLIGHT)) {
                ClientPlayNetworking.send(NetIds.FLASHLIGHT, buf);
            }
        }
    }

    private static void apply(class_310 client) {
        // The flags are reset first, so moves from an earlier application never carry into the
        // next restore.
        applied = true;
        movedSwap = false;
        boundFlash = false;
        // The key moves only if it sits on F; a player who bound it elsewhere keeps that binding,
        // and no "swap" entry is written.
        if (KeyBindingHelper.getBoundKeyOf(client.field_1690.field_1831)
                .equals(KEY_F)) {
            client.field_1690.field_1831.method_1422(KEY_L);
            movedSwap = true;
        }
        if (KeyBindingHelper.getBoundKeyOf(FLASHLIGHT)
                .equals(class_3675.field_16237)) {
            FLASHLIGHT.method_1422(KEY_F);
            boundFlash = true;
        }
        class_304.method_1426();
        try {
            // Written after the rebinding; if the write fails, only crash recovery is lost.
            Files.writeString(marker(), (movedSwap ? "swap " : "") + (boundFlash ? "flash" : ""));
        } catch (Exception ignored) { }
        // The hint is shown only when something actually moved.
        if (client.field_1724 != null && (movedSwap || boundFlash)) {
            client.field_1724.method_7353(class_2561.method_43470("[F] Flashlight   [L] Swap hands")
                    .method_27692(class_124.field_1063), true);
        }
    }

    public static void restore(class_310 client) {
        // A second call, from tick or from disconnect, does nothing.
        if (!applied) return;
        applied = false;
        if (movedSwap && KeyBindingHelper.getBoundKeyOf(client.field_1690.field_1831)
                .equals(KEY_L)) {
            client.field_1690.field_1831.method_1422(KEY_F);
        }
        if (boundFlash && KeyBindingHelper.getBoundKeyOf(FLASHLIGHT)
                .equals(KEY_F)) {
            FLASHLIGHT.method_1422(class_3675.field_16237);
        }
        movedSwap = false;
        boundFlash = false;
        // Rebuilds the key lookup map and saves options, so options saved meanwhile hold no moved key.
        class_304.method_1426();
        client.field_1690.method_1640();
        try {
            Files.deleteIfExists(marker());
        } catch (Exception ignored) { }
    }
}
