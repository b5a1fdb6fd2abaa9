/*
 * Runs a server, and optionally a client, in a new temporary game folder, then steps them tick by
 * tick and reads back what the player was sent. The constructor points the game.dir property at
 * the folder before loading the config, applies settings as name and value pairs, and starts the
 * server with one player, "Alex". restart() closes and starts again on the same folder and level,
 * so the saved world and config carry over. The helpers all read the first player in the list, its
 * message log, and the mod's saved state.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7260;
import net.minecraft.server.MinecraftServer;

/** A stand-in game in a fresh game folder, driven as the example drives it. */
final class TestGame implements AutoCloseable {
    /**
     * Shared by every start and restart, so the world and config written here persist across them.
     */
    final Path dir;
    final String level;
    MinecraftServer server;
    class_310 client;

    /** Settings are given as name, value pairs and set through the mod's own config. */
    TestGame(String level, String... settings) throws Exception {
        dir = Files.createTempDirectory("wn");
        this.level = level;
        // Must be set before ModConfig.load, since the config file is read from and written to
        // this folder.
        System.setProperty("game.dir", dir.toString());
        ElsaNor.CONFIG = ModConfig.load();
        // A non-null result from set fails construction, so a misspelt name or bad value cannot
        // pass silently.
        for (int i = 0; i < settings.length; i += 2) assertNull(ElsaNor.CONFIG.set(settings[i], settings[i + 1]));
        start();
    }

    /**
     * Does not stop a server that is already running; restart() closes first, while
     * PersistenceTest calls this directly to leave the old server unstopped.
     */
    void start() {
        server = new MinecraftServer(dir, level);
        server.start();
        server.join("Alex");
    }

    /**
     * Needs a started server and a joined player, since it connects as player().
     */
    TestGame withClient() {
        client = new class_310(dir);
        client.start();
        client.connect(server, player());
        return this;
    }

    /** Stops as the example's quit does, and starts again on the same world. */
    void restart() {
        close();
        start();
    }

    /**
     * The server ticks before the client on each step, so the client sees that tick's results.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            if (client != null) client.tick();
        }
    }

    class_3222 player() { return server.method_3760().method_14571().get(0); }

    List<String> seen() { return player().field_13987.seen; }

    /**
     * Substring match over the whole log, so a text counts as seen if it appeared at any earlier
     * point in the game.
     */
    boolean saw(String text) { return seen().stream().anyMatch(line -> line.contains(text)); }

    long count(String text) { return seen().stream().filter(line -> line.contains(text)).count(); }

    void command(String command) { server.command(player(), command); }

    NightmareState state() { return NightmareState.of(server); }

    NightmareState.PlayerData data() { return state().get(player().method_5667()); }

    class_7260 hunter() { return HunterManager.findWarden(server, data()); }

    /**
     * Counts every class_7260 in every world, tagged or not, which is how the tests check for
     * extra or stale ones.
     */
    long wardens() {
        long n = 0;
        for (class_3218 world : server.method_3738()) for (class_1297 e : world.entities()) if (e instanceof class_7260) n++;
        return n;
    }

    @Override
    public void close() {
        // The client is nulled after disconnecting, so after a restart tick() runs the server
        // alone until withClient is called again.
        if (client != null) client.disconnect();
        client = null;
        server.stop();
    }
}
