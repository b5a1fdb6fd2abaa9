/*
 * Runs a fake chat participant per player: tick first schedules and sends a fake join message,
 * then mixes timed taunts, chosen by chase state and distance, with periodic distance reports,
 * while the on* hooks answer single events. Each timer is stored in NightmareState.PlayerData as
 * an absolute value of state.ticks, and state.method_80 is called after each change. Nothing is
 * said before stalkerJoined is set or while stalkerChat is off. Every line passes through say,
 * which adds the name and may scramble one word.
 */
package com.elsanor;

import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7260;
import net.minecraft.server.MinecraftServer;

/**
 * A fake chat user that stalks the player: a join message, taunts, distance reports,
 * and reactions to pings, portals, deaths and the Hollow. Every line goes to one player only.
 */
public final class Stalker {
    private Stalker() {}

    /**
     * One unseeded generator is shared by the name roll, the timers, the line picks and the glitch
     * choice.
     */
    private static final Random RNG = new Random();

    private static final String[] NAMES = {
            "null", "Th3_Watcher", "deep_dark", "HIM", "you_are_not_alone", "Sculk_Eater", "nobody", "it_hears_you"
    };

    private static final String[] GREETING = {"hello.", "i can see you.", "found a new one.", "hi."};
    private static final String[] SEARCHING = {
            "where are you?", "where did you go", "come out.", "i can hear you breathing.",
            "i know you're close.", "why are you hiding?", "you can't hide forever.",
            "i'm getting closer.", "don't make a sound.", "are you scared?",
            "i smell you.", "it's so quiet down here", "play with me."
    };
    private static final String[] NEAR = {
            "i'm right here.", "closer.", "don't turn around.", "i hear your heart.",
            "so close now.", "shhh.", "behind the wall."
    };
    private static final String[] CHASE = {"there you are.", "RUN.", "found you.", "you can't run.", "got you."};
    private static final String[] ESCAPED = {"you can't hide forever.", "i'll find you again.", "run while you can.", "next time."};
    private static final String[] PING = {"found you.", "i know where you are.", "there you are.", "i'm coming.", "don't move."};
    private static final String[] PORTAL = {"i'll follow you.", "you think that will stop me?", "wait for me."};
    private static final String[] DIED = {"again.", "too slow.", "one more time.", "that was fun."};
    private static final String[] HOLLOW_IN = {"come with me.", "do you like it here?", "welcome home.", "can you see?"};
    private static final String[] HOLLOW = {"turn around.", "there is no exit.", "i'm in the walls.", "keep walking.", "listen.", "it's dark, isn't it?"};
    private static final String[] HOLLOW_OUT = {"not yet.", "we'll come back.", "did you miss me?"};

    private static ModConfig cfg() { return ElsaNor.CONFIG; }

    /** The stalker's username: the configured one, or a server-wide name rolled once and persisted. */
    public static String name(MinecraftServer server) {
        String configured = cfg().stalkerName;
        // A configured name wins after trimming; a null or blank one falls through to the rolled
        // name.
        if (configured != null && !configured.isBlank()) return configured.trim();

        NightmareState state = NightmareState.of(server);
        // The name is rolled on first use and stored on the state, so every later call returns the
        // same name for all players; method_80 follows the write.
        if (state.stalkerName == null || state.stalkerName.isBlank()) {
            state.stalkerName = NAMES[RNG.nextInt(NAMES.length)];
            state.method_80();
        }
        return state.stalkerName;
    }

    private static int secs(int min, int max) {
        // Clamps the range so the low end is never below 5 and the high end is at least one above
        // it, and both ends can be returned. Example: (30, 10) gives 10 to 30, while (2, 3) gives
        // lo 5 and hi 6, so 5 or 6 seconds.
        int lo = Math.max(5, Math.min(min, max));
        int hi = Math.max(lo + 1, Math.max(min, max));
        return lo + RNG.nextInt(hi - lo + 1);
    }

    /** Per-player update. `dist` is negative when no distance is known. */
    public static void tick(MinecraftServer server, NightmareState state, NightmareState.PlayerData data,
                            class_3222 player, class_7260 warden, float dist, boolean chasing) {
        if (!cfg().stalkerChat) return;
        if (!data.introDone) return;

        // All next*At fields are absolute tick values compared against this counter, at 20 ticks
        // per second.
        long now = state.ticks;

        // A fake "joined the game" message comes first.
        if (!data.stalkerJoined) {
            // A zero stalkerJoinAt means the join is not yet scheduled.
            if (data.stalkerJoinAt == 0L) data.stalkerJoinAt = now + 20L * (25 + RNG.nextInt(40)); // 25-64s from now
            if (now >= data.stalkerJoinAt) {
                data.stalkerJoined = true;
                player.method_7353(class_2561.method_43469("multiplayer.player.joined", name(server))
                        .method_27692(class_124.field_1054), false);
                // The first taunt comes 6 to 13 seconds after the join; later ones use the
                // configured chat range.
                data.nextChatAt = now + 20L * (6 + RNG.nextInt(8));
                data.nextDistanceAt = now + 20L * secs(cfg().distanceReportMinSeconds, cfg().distanceReportMaxSeconds);
                state.method_80();
            }
            return; // nothing speaks until it has joined
        }

        // Chase state transitions get their own line.
        if (chasing && !data.wasChasing) say(server, player, pick(CHASE));
        else if (!chasing && data.wasChasing && dist > 24f) say(server, player, pick(ESCAPED));

        if (now >= data.nextChatAt) {
            String line;
            // Priority is greeting, then chase, then near (a known distance under 22), then
            // searching. The greeting has a 1 in 4 chance and only while data.pings is zero.
            if (data.nextChatAt != 0L && data.pings == 0 && RNG.nextInt(4) == 0) line = pick(GREETING);
            else if (chasing) line = pick(CHASE);
            else if (dist >= 0 && dist < 22) line = pick(NEAR);
            else line = pick(SEARCHING);
            say(server, player, line);
            data.nextChatAt = now + 20L * secs(cfg().stalkerChatMinSeconds, cfg().stalkerChatMaxSeconds);
            state.method_80();
        }

        // Periodic distance report.
        if (warden != null && dist >= 0 && now >= data.nextDistanceAt) {
            say(server, player, distanceLine(player, warden, dist));
            data.nextDistanceAt = now + 20L * secs(cfg().distanceReportMinSeconds, cfg().distanceReportMaxSeconds);
            state.method_80();
        }
    }

    private static String distanceLine(class_3222 player, class_7260 warden, float dist) {
        // Rounding is for display only; the 25-block test uses the raw value, so 24.6 prints as 25
        // yet can still take the behind-you line.
        int blocks = Math.round(dist);
        if (dist < 25f) {
            class_243 look = player.method_5828(1f);
            class_243 toWarden = warden.method_19538().method_1020(player.method_19538());
            // Both vectors drop their middle component so only horizontal direction counts; when
            // either is within the 1e-4 guard, one of the random phrasings is used instead.
            class_243 flatLook = new class_243(look.field_1352, 0, look.field_1350);
            class_243 flatTo = new class_243(toWarden.field_1352, 0, toWarden.field_1350);
            if (flatLook.method_1027() > 1e-4 && flatTo.method_1027() > 1e-4
                    && flatLook.method_1029().method_1026(flatTo.method_1029()) < -0.5) {
                return blocks + " blocks. behind you.";
            }
        }
        // Equal odds over five phrasings; the default covers case 4 and prints the bare number.
        return switch (RNG.nextInt(5)) {
            case 0 -> blocks + " blocks.";
            case 1 -> "i am " + blocks + " blocks away.";
            case 2 -> blocks + " blocks... and getting closer.";
            case 3 -> "only " + blocks + " blocks left.";
            default -> blocks + ".";
        };
    }

    /**
     * Like the other hooks below, this says nothing before the fake join or while stalkerChat is
     * off.
     */
    public static void onPing(MinecraftServer server, NightmareState.PlayerData data, class_3222 player) {
        if (cfg().stalkerChat && data.stalkerJoined) say(server, player, pick(PING));
    }

    public static void onPortal(MinecraftServer server, NightmareState.PlayerData data, class_3222 player) {
        if (cfg().stalkerChat && data.stalkerJoined) say(server, player, pick(PORTAL));
    }

    public static void onRespawn(MinecraftServer server, NightmareState.PlayerData data, class_3222 player) {
        if (cfg().stalkerChat && data.stalkerJoined) say(server, player, pick(DIED));
    }

    public static void onHollowEnter(MinecraftServer server, NightmareState.PlayerData data, class_3222 player) {
        if (cfg().stalkerChat && data.stalkerJoined) say(server, player, pick(HOLLOW_IN));
    }

    public static void onHollowTick(MinecraftServer server, NightmareState.PlayerData data, class_3222 player) {
        if (cfg().stalkerChat && data.stalkerJoined) say(server, player, pick(HOLLOW));
    }

    public static void onHollowLeave(MinecraftServer server, NightmareState.PlayerData data, class_3222 player) {
        if (cfg().stalkerChat && data.stalkerJoined) say(server, player, pick(HOLLOW_OUT));
    }

    /** It stops following: a last "...", then a fake "left the game" message. */
    public static void onWin(MinecraftServer server, NightmareState.PlayerData data, class_3222 player) {
        // Only the "..." goes through say and so sends the client event; the left message is sent
        // directly.
        if (!cfg().stalkerChat || !data.stalkerJoined) return;
        say(server, player, "...");
        player.method_7353(class_2561.method_43469("multiplayer.player.left", name(server))
                .method_27692(class_124.field_1054), false);
    }

    /**
     * A uniform pick, so consecutive calls can repeat the same line.
     */
    private static String pick(String[] arr) { return arr[RNG.nextInt(arr.length)]; }

    /** A chat line in the standard `<Name> message` format, to one player only. */
    public static void say(MinecraftServer server, class_3222 player, String msg) {
        // name(server) may roll and store the name if this is its first use.
        class_5250 text = class_2561.method_43470("<" + name(server) + "> ");
        // Splitting is on single spaces, so a one-word line such as "..." is never glitched.
        String[] words = msg.split(" ");
        // With two or more words, one line in five gets a single random word scrambled, and -1
        // means none. Example: "i'm right here." has 3 words, so the index is 0, 1 or 2.
        int glitch = (words.length > 1 && RNG.nextInt(5) == 0) ? RNG.nextInt(words.length) : -1;
        for (int i = 0; i < words.length; i++) {
            // Every word but the last keeps a trailing space, so the joined text reads the same as
            // msg.
            class_5250 part = class_2561.method_43470(words[i] + (i < words.length - 1 ? " " : ""));
            if (i == glitch) part.method_27692(class_124.field_1051); // one scrambled (obfuscated) word
            text.method_10852(part);
        }
        player.method_7353(text, false);
        // Tells the client a stalker chat line arrived.
        HunterManager.sendEvent(player, NetIds.EVENT_STALKER);
    }
}
