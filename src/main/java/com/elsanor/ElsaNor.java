/*
 * Hooks the mod into the Fabric server: it loads the config, then registers lifecycle, tick,
 * entity, connection, packet, block, sleep and command callbacks that hand work to HunterManager,
 * Flashlight, Hallucination and NightmareCommands. The config is loaded before any registration,
 * so every callback reads the loaded values through CONFIG. Only two rules live here: the Hollow
 * lock on breaking, attacking and using blocks, and the refusal of sleep while the nightmare runs
 * unwon.
 */
package com.elsanor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElsaNor implements ModInitializer {
    public static final String MOD_ID = "warden_nightmare";
    public static final Logger LOGGER = LoggerFactory.getLogger("Warden Nightmare");

    /**
     * Holds defaults until onInitialize swaps in the loaded config, so a read that happens earlier
     * never sees null.
     */
    public static ModConfig CONFIG = new ModConfig();

    @Override
    public void onInitialize() {
        CONFIG = ModConfig.load();
        ModSounds.init();

        ServerLifecycleEvents.SERVER_STARTED.register(server -> { HunterManager.onServerStarted(server); Flashlight.cleanupLeftovers(server); });
        ServerLifecycleEvents.SERVER_STOPPING.register(Flashlight::onServerStopping);
        // ACTIVE is static, so without this clear its entries would carry into the next server
        // started in the same JVM.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> { HunterManager.onServerStopped(); Hallucination.ACTIVE.clear(); });
        ServerTickEvents.END_SERVER_TICK.register(HunterManager::tick);

        ServerEntityEvents.ENTITY_LOAD.register(HunterManager::onEntityLoad);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(HunterManager::allowDamage);
        ServerLivingEntityEvents.AFTER_DEATH.register(HunterManager::onDeath);
        ServerPlayerEvents.AFTER_RESPAWN.register(HunterManager::onRespawn);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                Flashlight.onDisconnect(server, handler.field_14140));

        // Client -> server: flashlight toggle input.
        ServerPlayNetworking.registerGlobalReceiver(NetIds.FLASHLIGHT, (server, player, handler, buf, sender) -> {
            boolean on = buf.readBoolean();
            // The flag is read inside the network callback, and execute queues the toggle so it
            // runs on the server thread.
            server.execute(() -> Flashlight.toggle(player, on));
        });

        // The Hollow is a cage, not a sandbox.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> !lockedHollow(world, player));
        AttackBlockCallback.EVENT.register((player, world, hand, pos, dir) ->
                lockedHollow(world, player) ? class_1269.field_5814 : class_1269.field_5811);
        UseBlockCallback.EVENT.register((player, world, hand, hit) ->
                lockedHollow(world, player) ? class_1269.field_5814 : class_1269.field_5811);

        // Nobody sleeps through it — unless sleeping is allowed or they've already won.
        EntitySleepEvents.ALLOW_SLEEPING.register((player, pos) -> {
            // Null leaves sleep to the normal checks, while a non-null value is the reason sleep
            // is refused; null comes back early when method_8608 is true or allowSleeping is set.
            if (player.method_37908().method_8608() || CONFIG.allowSleeping) return null;
            MinecraftServer server = player.method_5682();
            if (server == null || !HunterManager.isActive(server)) return null;
            // Sleep is refused only while the nightmare is active on this server and state.won is
            // false.
            return NightmareState.of(server).won ? null : class_1657.class_1658.field_7532;
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                NightmareCommands.register(dispatcher));

        LOGGER.info("Warden Nightmare loaded. Sleep with one eye open.");
    }

    private static boolean lockedHollow(class_1937 world, class_1657 player) {
        // The lock applies only when the world's method_27983 equals Hallucination.HOLLOW and the
        // player's method_7337 is false; all three block callbacks share this test.
        return world.method_27983() == Hallucination.HOLLOW && !player.method_7337();
    }
}
