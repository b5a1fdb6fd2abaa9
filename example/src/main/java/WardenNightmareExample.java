// The start: plays the host's part. It starts the stand-in game, loads the mod as Fabric does,
// joins one player, runs 20 ticks a second and turns typed lines into what the player does,
// printing what the player sees and hears. It holds none of the mod's logic.

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5321;
import net.minecraft.class_7260;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Runs one interactive session of the mod by hand. main starts a MinecraftServer and a class_310
 * client on the same game directory, joins one player, connects the client to it and then ticks
 * both on a fixed 50 ms schedule. A daemon thread copies standard input into a queue, and the main
 * loop takes queued lines only between ticks and only while no `wait` countdown is pending. handle
 * turns each line into a server command, a direct call on the player or world, or a call to the
 * Fabric event invokers the mod listens on. After each line and each tick, show prints the server
 * lines and client messages not yet printed.
 */
public final class WardenNightmareExample {
    private static MinecraftServer server;
    private static class_310 client;
    private static String name = "Player";
    /**
     * Cursors into the player's seen list and the client's message list; show has already printed
     * every entry below each index.
     */
    private static int shownServer, shownClient;
    /**
     * Ticks left from a `wait` line; while this is above zero the loop still ticks but takes no
     * new lines.
     */
    private static int waitTicks;

    public static void main(String[] args) throws Exception {
        // Gives game.dir the default value run before the game directory is looked up, so an unset
        // property puts the world under ./run.
        if (System.getProperty("game.dir") == null) System.setProperty("game.dir", "run");
        Path gameDir = FabricLoader.getInstance().getGameDir();
        // All arguments are joined with single spaces, so the two arguments Warden and Nightmare
        // open the level "Warden Nightmare".
        String level = args.length > 0 ? String.join(" ", args) : "New World";
        server = new MinecraftServer(gameDir, level);
        server.start();
        client = new class_310(gameDir);
        client.start();
        client.connect(server, server.join(name));
        System.out.println("Joined \"" + level + "\" as " + name + ". Type lines; 'quit' ends.");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // Reading standard input blocks, so it runs on its own thread and the tick loop only ever
        // polls the queue.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            // End of input or a read failure queues quit, so closing the input stream still
            // disconnects the client and stops the server.
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (true) {
            // The wait check comes before poll, so after `wait 40` the next line stays in the
            // queue for 40 ticks, about two seconds, instead of being taken.
            for (String line; waitTicks == 0 && (line = lines.poll()) != null; ) {
                // Flushing before the line is handled keeps earlier output ahead of whatever this
                // line causes.
                show();
                if (line.trim().equals("quit")) {
                    client.disconnect();
                    server.stop();
                    System.out.println("Saved and stopped.");
                    return;
                }
                try {
                    handle(line.stripLeading());
                } catch (RuntimeException e) {
                    System.out.println("? " + e.getMessage());
                }
                show();
            }
            server.tick();
            client.tick();
            // Counted down after the tick, so `wait 1` lets exactly one tick run before lines are
            // taken again.
            if (waitTicks > 0) waitTicks--;
            show();
            // The deadline moves 50 ms on from the previous deadline rather than from now, so time
            // spent ticking is absorbed. A sleep of 12_345_678 ns becomes 12 ms plus 345_678 ns,
            // and a loop that is running late skips sleeping until it is back on schedule.
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
    }

    /**
     * Index 0 of the server's player list; main joins only one player, so this is that player.
     */
    private static class_3222 player() { return server.method_3760().method_14571().get(0); }

    /** Prints what the player was sent (the mod's state packets aside) and shown on the client. */
    private static void show() {
        // Lines the server sent this player. State packets are skipped so they do not flood the
        // console, but the cursor still moves past them.
        var seen = player().field_13987.seen;
        for (; shownServer < seen.size(); shownServer++) {
            if (!seen.get(shownServer).startsWith("packet warden_nightmare:state")) System.out.println("> " + seen.get(shownServer));
        }
        if (client.field_1724 == null) return;
        var messages = client.field_1724.messages;
        // A message list shorter than the cursor means the client now holds a different list, so
        // printing starts again from its first entry.
        if (shownClient > messages.size()) shownClient = 0;
        for (; shownClient < messages.size(); shownClient++) System.out.println("> [client] " + messages.get(shownClient));
    }

    private static void handle(String line) throws Exception {
        if (line.isBlank()) return;
        // A leading slash runs the rest of the line, as typed, as a server command from the
        // player.
        if (line.startsWith("/")) {
            server.command(player(), line.substring(1));
            return;
        }
        String[] w = line.trim().split("\\s+");
        class_3222 p = player();
        class_3218 world = p.method_51469();
        switch (w[0]) {
            // substring(4) drops "tab" and the one character after it, and a leading slash is
            // optional: "tab /wn re" completes "wn re".
            case "tab" -> System.out.println(server.complete(p, line.substring(4).replaceFirst("^/", "")));
            case "wait" -> waitTicks = Integer.parseInt(w[1]);
            // Moves within the current world and passes the current rotation values back
            // unchanged.
            case "tp" -> p.method_14251(world, d(w[1]), d(w[2]), d(w[3]), p.method_36454(), p.method_36455());
            case "look" -> {
                p.method_36456((float) d(w[1]));
                p.method_36457((float) d(w[2]));
                // The client player is turned too, so the client's view matches the server player.
                client.field_1724.method_36456((float) d(w[1]));
                client.field_1724.method_36457((float) d(w[2]));
            }
            // Builds a world key in the minecraft namespace from the argument, as in "dim
            // the_end". The player's first and third coordinates are kept and the second is set to
            // 64.
            case "dim" -> p.method_14251(server.method_3847(class_5321.method_29179(class_7924.field_41223,
                    new class_2960("minecraft", w[1]))), p.method_23317(), 64, p.method_23321(), p.method_36454(), p.method_36455());
            // Lower-case names work ("creative" becomes CREATIVE); an unknown name throws and is
            // reported as "? ...".
            case "gamemode" -> p.gameMode = class_1657.GameMode.valueOf(w[1].toUpperCase(Locale.ROOT));
            // The block is looked up by the id in w[4]; an id missing from BY_ID gives null, fails
            // in method_9564 and is reported like any bad line.
            case "setblock" -> world.method_8652(pos(w), class_2246.BY_ID.get(w[4]).method_9564(), 3);
            case "break" -> {
                class_2338 pos = pos(w);
                // The break event is asked first, and the block is removed only when the event
                // allows it; DeathTest makes the same check for the hollow.
                if (PlayerBlockBreakEvents.BEFORE.invoker().allowBreak(world, p, pos, world.method_8320(pos), null)) {
                    System.out.println("broke " + world.method_8320(pos) + ": " + world.method_8651(pos, true, p));
                } else System.out.println("break cancelled");
            }
            case "attack" -> acted("attack", AttackBlockCallback.EVENT.invoker().onAttackBlock(p, world, class_1268.MAIN_HAND, pos(w), class_2350.UP));
            // The hit result points at the given block with side class_2350.UP and the last flag
            // false.
            case "use" -> acted("use", UseBlockCallback.EVENT.invoker().onUseBlock(p, world, class_1268.MAIN_HAND,
                    new class_3965(class_243.method_24955(pos(w)), class_2350.UP, pos(w), false)));
            case "sleep" -> {
                // A null objection means no listener refused; a refusal carries its message.
                class_1657.class_1658 no = EntitySleepEvents.ALLOW_SLEEPING.invoker().sleepObjection(p, p.method_24515());
                System.out.println(no == null ? "sleep: not refused by the mod (the game's own rules stand)" : "sleep refused: " + no.message);
            }
            case "hurt" -> {
                // Any first argument other than "player" picks the nearest warden, so "hurt x 5"
                // and "hurt warden 5" act the same.
                class_1297 target = w[1].equals("player") ? p : nearestWarden(p);
                System.out.println(target == null ? "no warden here"
                        : "damaged: " + target.method_5643(new class_1282("player", p), (float) d(w[2])));
            }
            case "die" -> p.method_6033(0);
            // Setting killed on this object is how the tests end a run; the mod reacts over the
            // following ticks.
            case "dragon" -> server.method_3847(class_1937.field_25181).method_29198().killed = true;
            case "info" -> info(p);
            case "key" -> class_304.press(class_3675.class_306.fromName("key.keyboard." + w[1].toLowerCase(Locale.ROOT)));
            case "screen" -> {
                client.setScreen(new class_442());
                System.out.println("screen " + client.screen.describe());
            }
            case "click" -> {
                class_437 before = client.screen;
                // The buttons are read from the screen that was open before any press, and
                // substring(6) removes "click " before the label is compared.
                for (Object widget : before.method_25396()) {
                    if (widget instanceof class_4185 b && b.label().equalsIgnoreCase(line.substring(6).trim())) b.press();
                }
                // Only a changed screen is described, so a click that matched no button prints
                // nothing.
                if (client.screen != before) System.out.println("screen " + client.screen.describe());
            }
            case "screenshot" -> {
                ImageIO.write(client.frame.image(), "png", new File(w[1]));
                System.out.printf("saved %s; fog %.1f to %.1f; wardens drawn at scale %s%n", w[1],
                        RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd(), client.wardenScales);
            }
            case "save" -> server.save();
            default -> System.out.println("? unknown line: " + line);
        }
    }

    private static void acted(String what, class_1269 result) {
        // Only field_5814 counts as cancelled, which is what DeathTest expects the mod to return
        // for a locked block; any other result is printed as allowed.
        System.out.println(what + (result == class_1269.field_5814 ? " cancelled" : " allowed"));
    }

    private static class_7260 nearestWarden(class_3222 p) {
        class_7260 nearest = null;
        for (class_1297 e : p.method_51469().entities()) {
            // Distance is measured from the player with method_5739. Strict less-than keeps the
            // first warden found on a tie, and null is returned when the world has none.
            if (e instanceof class_7260 warden && (nearest == null || warden.method_5739(p) < nearest.method_5739(p))) nearest = warden;
        }
        return nearest;
    }

    private static void info(class_3222 p) {
        class_3218 overworld = server.method_30002();
        System.out.println("player: " + p);
        // Thundering is reported ahead of raining, and raining ahead of clear.
        System.out.printf("world: time %d, %s, difficulty %s%s%n", overworld.timeOfDay,
                overworld.thundering ? "thundering" : overworld.raining ? "raining" : "clear",
                server.getDifficulty(), server.isDifficultyLocked() ? " (locked)" : "");
        for (class_3218 world : server.method_3738()) {
            for (class_1297 e : world.entities()) if (e instanceof class_7260) System.out.println("warden: " + e);
        }
        class_2338 at = p.method_24515();
        // Scans every position within 32 of the player on each axis, 65 × 65 × 65 = 274,625
        // lookups, and prints each field_31037 block with its state.
        for (int x = -32; x <= 32; x++) {
            for (int y = -32; y <= 32; y++) {
                for (int z = -32; z <= 32; z++) {
                    class_2338 pos = at.method_10069(x, y, z);
                    if (p.method_51469().method_8320(pos).method_27852(class_2246.field_31037)) {
                        System.out.println("light block at " + pos + ": " + p.method_51469().method_8320(pos));
                    }
                }
            }
        }
    }

    /**
     * w[1] to w[3] are parsed as doubles, so fractional coordinates parse as well.
     */
    private static class_2338 pos(String[] w) { return class_2338.method_49637(d(w[1]), d(w[2]), d(w[3])); }

    private static double d(String s) { return Double.parseDouble(s); }
}
