// Stand-in for the game's MinecraftClient: connects to the integrated server as one player,
// ticks after each server tick, and renders one frame a tick (fog, wardens, the HUD).
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    public static final int WIDTH = 854, HEIGHT = 480;
    private static class_310 instance;

    public class_638 field_1687;
    public final class_315 field_1690;
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final List<Runnable> tasks = new ArrayList<>();
    private class_7287 wardenRenderer;
    private MinecraftServer server;
    private UUID playerId;
    public class_437 screen;
    /** The last frame's HUD and the scale each warden was drawn at. */
    public class_332 frame;
    public final List<Float> wardenScales = new ArrayList<>();

    public class_310(Path gameDir) {
        instance = this;
        field_1690 = new class_315(gameDir);
    }

    public static class_310 method_1551() { return instance; }

    public class_1144 method_1483() { return soundManager; }

    /**
     * Never paused here; the game's client reports paused when an integrated game has a pausing
     * screen open.
     */
    public boolean method_1493() { return false; }

    /**
     * Tasks always wait for the next tick here; the game's client runs a task at once when it is
     * already on its own thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the client entrypoints, loads options.txt, then CLIENT_STARTED. */
    public void start() {
        FabricLoader.getInstance().runEntrypointsOnce("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        field_1690.load();
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(this);
    }

    public void connect(MinecraftServer server, class_3222 player) {
        this.server = server;
        playerId = player.method_5667();
        player.field_13987.client = this;
        field_1724 = new class_746(player.method_51469());
        field_1724.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455());
        field_1687 = new class_638(player.method_51469());
    }

    public class_3222 connectedPlayer() { return server == null ? null : server.method_3760().method_14602(playerId); }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onDisconnect(new class_634(), this);
        class_3222 player = connectedPlayer();
        if (player != null) player.field_13987.client = null;
        server = null;
        field_1724 = null;
        field_1687 = null;
    }

    public void setScreen(class_437 screen) {
        this.screen = screen;
        // A null screen only closes the current one here; when no world is loaded, the game's
        // client opens the title screen instead, and it opens the death screen when the player is
        // dead.
        if (screen == null) return;
        screen.init(this, WIDTH, HEIGHT);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, WIDTH, HEIGHT);
    }

    /** Queued tasks, the screen's tick, END_CLIENT_TICK, then one frame. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        if (screen != null) ScreenEvents.afterTick(screen).invoker().afterTick(screen);
        class_3222 player = connectedPlayer();
        if (player != null) {
            field_1724.follow(player);
            if (field_1687.world() != player.method_51469()) field_1687 = new class_638(player.method_51469());
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        WorldRenderEvents.START.invoker().onStart(new WorldRenderContext() {});
        class_758.method_3211(new class_4184(), class_758.class_4596.field_20946, 192, false, 0);
        wardenScales.clear();
        if (field_1687 != null) {
            for (class_1297 entity : field_1687.world().entities()) {
                if (!(entity instanceof class_7260 warden)) continue;
                if (wardenRenderer == null) wardenRenderer = EntityRendererRegistry.get(entity.getType()).create(new class_5617.class_5618());
                wardenScales.add(wardenRenderer.render(warden));
            }
        }
        frame = new class_332(WIDTH, HEIGHT);
        HudRenderCallback.EVENT.invoker().onHudRender(frame, 0);
    }
}
