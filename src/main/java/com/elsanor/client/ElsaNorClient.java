/*
 * Wires the client side together. Two packet receivers feed ClientEffects; lifecycle, connection
 * and tick events drive FlashlightKeys and ClientEffects; and the world-render start and HUD
 * callbacks run the per-frame and overlay work. A scaled renderer is registered for
 * class_1299.field_38095, and class_442 gets a button that sets pendingWorldName and opens
 * class_525. When that screen initializes, its first class_342 element receives the configured
 * name, retried after each tick of that screen if the element is not there yet.
 */
package com.elsanor.client;

import com.elsanor.NetIds;
import com.elsanor.ElsaNor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_525;

public class ElsaNorClient implements ClientModInitializer {

    /** Set when the title-screen button is pressed; cleared once the world
     *  name field has been filled, which may only exist after a later tick. */
    private static boolean pendingWorldName;

    @Override
    public void onInitializeClient() {
        // Fields must be read in the order the sender writes them: float, byte, the method_10816
        // value, boolean, float. Only the decoded values are passed to client.execute, so
        // ClientEffects state changes on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(NetIds.STATE, (client, handler, buf, sender) -> {
            float dist = buf.readFloat();
            byte mode = buf.readByte();
            int secs = buf.method_10816();
            boolean light = buf.readBoolean();
            float battery = buf.readFloat();
            client.execute(() -> ClientEffects.onState(dist, mode, secs, light, battery));
        });

        ClientPlayNetworking.registerGlobalReceiver(NetIds.EVENT, (client, handler, buf, sender) -> {
            byte event = buf.readByte();
            client.execute(() -> ClientEffects.onEvent(event));
        });

        FlashlightKeys.register();
        // Runs once at startup to undo key moves left by a session that ended without restore.
        ClientLifecycleEvents.CLIENT_STARTED.register(FlashlightKeys::repairAfterCrash);
        // Disconnecting restores the keys even if no tick saw the nightmare end.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                FlashlightKeys.restore(client));

        ClientTickEvents.END_CLIENT_TICK.register(ClientEffects::clientTick);
        ClientTickEvents.END_CLIENT_TICK.register(FlashlightKeys::tick);
        // onFrame runs at the start of each world render, so smoothing and shake follow the frame
        // rate rather than ticks.
        WorldRenderEvents.START.register(ctx -> ClientEffects.onFrame(class_310.method_1551()));
        HudRenderCallback.EVENT.register(ClientEffects::renderHud);

        EntityRendererRegistry.register(
                class_1299.field_38095, ScaledWardenRenderer::new);

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_442) {
                // Re-initialising the title screen drops any earlier request whose name was never
                // filled.
                pendingWorldName = false;
                class_4185 button = class_4185.method_46430(
                        class_2561.method_43470("WARDEN NIGHTMARE").method_27695(class_124.field_1079, class_124.field_1067),
                        b -> {
                            pendingWorldName = true;
                            class_525.method_31130(client, screen);
                        })
                        .method_46434(scaledWidth / 2 - 100, scaledHeight / 4 + 24, 200, 20)
                        .method_46431();
                Screens.getButtons(screen).add(button);
            } else if (screen instanceof class_525 && pendingWorldName) {
                if (setWorldName(screen)) {
                    pendingWorldName = false;
                } else {
                    // Registered on this screen instance only; once the name is set the flag
                    // clears, and later ticks do nothing.
                    ScreenEvents.afterTick(screen).register(s -> {
                        if (pendingWorldName && setWorldName(s)) pendingWorldName = false;
                    });
                }
            }
        });
    }

    private static boolean setWorldName(class_437 screen) {
        // A null or blank configured trigger falls back to the fixed name.
        String name = ElsaNor.CONFIG.worldNameTrigger == null
                || ElsaNor.CONFIG.worldNameTrigger.isBlank()
                ? "Warden Nightmare" : ElsaNor.CONFIG.worldNameTrigger;
        // Only the first class_342 among the screen's elements gets the name; false means none
        // exists yet.
        for (var e : screen.method_25396()) {
            if (e instanceof class_342 field) {
                field.method_1852(name);
                return true;
            }
        }
        return false;
    }
}
