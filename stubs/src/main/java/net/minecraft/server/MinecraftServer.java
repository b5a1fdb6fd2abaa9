// Stand-in for the game's integrated server: a single-player world of flat dimensions (and each
// data/<ns>/dimension/<name>.json on the class path, empty), ticked by the host, saving under
// <game dir>/saves/<level name>/.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

public class MinecraftServer {
    private final Path saveDir;
    private final class_5219 properties;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private class_1267 difficulty = class_1267.NORMAL;
    private boolean difficultyLocked;
    private String host;
    private long ticks;

    public MinecraftServer(Path gameDir, String levelName) {
        FabricLoader.getInstance().runEntrypointsOnce("main", ModInitializer.class, ModInitializer::onInitialize);
        saveDir = gameDir.resolve("saves").resolve(levelName);
        properties = new class_5219(levelName);
        addWorld(class_1937.field_25179, true, saveDir);
        addWorld(class_1937.field_25180, true, saveDir.resolve("DIM-1"));
        addWorld(class_1937.field_25181, true, saveDir.resolve("DIM1"));
        try {
            for (URL root : Collections.list(getClass().getClassLoader().getResources("data"))) {
                File[] namespaces = new File(root.toURI()).listFiles();
                for (File ns : namespaces == null ? new File[0] : namespaces) {
                    String[] dims = new File(ns, "dimension").list((dir, name) -> name.endsWith(".json"));
                    for (String dim : dims == null ? new String[0] : dims) {
                        class_2960 id = new class_2960(ns.getName(), dim.substring(0, dim.length() - 5));
                        // The mod's dimensions use the flat generator with no layers: empty.
                        addWorld(class_5321.method_29179(class_7924.field_41223, id), false,
                                saveDir.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not list the dimensions", e);
        }
        CommandRegistrationCallback.EVENT.invoker().registerCommands(dispatcher, new class_7157(), class_2170.class_5364.INTEGRATED);
    }

    private void addWorld(class_5321<class_1937> key, boolean flat, Path dir) {
        worlds.put(key, new class_3218(this, key, flat, dir));
    }

    public class_5219 method_27728() { return properties; }

    /** The host is the first player to join, who opened the world; later ones are LAN guests. */
    public boolean method_19466(GameProfile profile) { return profile.getName().equalsIgnoreCase(host); }

    public Iterable<class_3218> method_3738() { return worlds.values(); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public class_3324 method_3760() { return playerManager; }

    public class_1267 getDifficulty() { return difficulty; }

    public boolean isDifficultyLocked() { return difficultyLocked; }

    public void method_3776(class_1267 difficulty, boolean force) {
        // This only stores the difficulty, whereas the game's server also applies it to its worlds
        // and sends it to every player.
        if (force || !difficultyLocked) this.difficulty = difficulty;
    }

    public void method_19467(boolean locked) { difficultyLocked = locked; }

    public void execute(Runnable task) { tasks.add(task); }

    /** Loads what was saved, runs SERVER_STARTED, then the load event for each entity loaded. */
    public void start() {
        try {
            class_2487 level = class_2487.readFile(saveDir.resolve("level.dat"));
            if (level.method_10545("difficulty")) difficulty = class_1267.values()[level.method_10550("difficulty")];
            difficultyLocked = level.method_10577("locked");
            method_30002().timeOfDay = level.method_10537("time");
            method_30002().raining = level.method_10577("raining");
            method_30002().thundering = level.method_10577("thundering");
            method_3847(class_1937.field_25181).method_29198().killed = level.method_10577("dragonKilled");
            for (class_3218 world : worlds.values()) world.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServer(this);
        // As in the game, whose entity sections finish loading after the start.
        for (class_3218 world : worlds.values()) {
            for (class_1297 entity : new ArrayList<>(world.entities())) {
                ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, world);
            }
        }
    }

    /** A player joins at the world spawn, in survival, with an offline-mode uuid. */
    public class_3222 join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(method_30002(), name, id, new class_3244());
        if (host == null) host = name;
        addPlayer(player);
        return player;
    }

    private void addPlayer(class_3222 player) {
        // Every join and respawn lands on this fixed point, whereas the game uses the world's
        // stored spawn position and spreads survival players around it.
        player.method_5808(0.5, 64, 0.5, 0, 0);
        player.method_51469().players.add(player);
        playerManager.method_14571().add(player);
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onDisconnect(player.field_13987, this);
        player.method_51469().players.remove(player);
        playerManager.method_14571().remove(player);
    }

    /** A command typed by the player, without its slash; a syntax error is shown as an error. */
    public void command(class_3222 player, String input) {
        class_2168 source = new class_2168(this, player);
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    public List<String> complete(class_3222 player, String input) { return dispatcher.complete(input, new class_2168(this, player)); }

    /** Tasks handed in, the worlds' entities, respawns of dead players, END_SERVER_TICK; autosave. */
    public void tick() {
        ticks++;
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        for (class_3218 world : worlds.values()) world.tick();
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
            // A dead player respawns on the next tick with no request from the client, unlike the
            // game, where the client asks for the respawn from its death screen.
            if (player.method_29504()) respawn(player);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        if (ticks % 6000 == 0) save();
    }

    /** A new player object for the same uuid at the spawn, then AFTER_RESPAWN. */
    private void respawn(class_3222 old) {
        old.method_51469().players.remove(old);
        playerManager.method_14571().remove(old);
        class_3222 fresh = new class_3222(method_30002(), old.name(), old.method_5667(), old.field_13987);
        // Only the game mode passes to the new player, whereas the game also copies other state,
        // such as experience and, with keepInventory, the inventory.
        fresh.gameMode = old.gameMode;
        addPlayer(fresh);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, false);
    }

    public void save() {
        try {
            class_2487 level = new class_2487();
            level.method_10569("difficulty", difficulty.ordinal());
            level.method_10556("locked", difficultyLocked);
            level.method_10544("time", method_30002().timeOfDay);
            level.method_10556("raining", method_30002().raining);
            level.method_10556("thundering", method_30002().thundering);
            level.method_10556("dragonKilled", method_3847(class_1937.field_25181).method_29198().killed);
            level.writeFile(saveDir.resolve("level.dat"));
            for (class_3218 world : worlds.values()) world.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Disconnects the players, then SERVER_STOPPING, save, SERVER_STOPPED. */
    public void stop() {
        // Players are disconnected here before SERVER_STOPPING, whereas the game fires
        // SERVER_STOPPING first and disconnects them later in its shutdown.
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) disconnect(player);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServer(this);
        save();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServer(this);
    }
}
