/*
 * Exercises the wn command tree on a TestGame. It covers status, list and get replies, set with
 * its parsing, refusals and immediate effects, reload from disk, the ping, hallucinate and reset
 * actions, and tab completion. Commands run as the joined player through game.command, and the
 * replies are checked among the lines that player was sent, using game.saw and game.count. saved
 * reads one value back from the config file, so a test can tell whether a refused set left the
 * stored value alone.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1267;
import net.minecraft.class_3222;

class CommandsTest {
    /**
     * Parses the whole config file as a JSON object and returns the value under key as a string,
     * for example "14" for searchRadius.
     */
    private static String saved(String key) throws Exception {
        return JsonParser.parseString(Files.readString(ModConfig.path())).getAsJsonObject().get(key).getAsString();
    }

    @Test
    void statusListAndGetAnswerThePlayerAndRefuseALanGuest() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare")) {
            game.command("wn status");
            assertTrue(game.saw("chat: Warden: not loaded | next location update in 0:00 | times it found you: 0"));
            PrintStream console = System.out;
            // A command with no player source answers on standard output. The output is captured
            // here and restored in finally even if the command throws.
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed));
            try {
                game.server.command(null, "wn status");
            } finally {
                System.setOut(console);
            }
            assertTrue(printed.toString().startsWith("[server] error: "));
            game.command("wn list");
            // list prints one "name = value" line for each config key.
            assertEquals(ModConfig.keys().size(), game.count(" = "));
            assertTrue(game.saw("chat: wardenScale = 1.6"));
            game.command("wn get darknessRadius");
            assertTrue(game.saw("chat: darknessRadius = 40"));
            game.command("wn get nope");
            assertTrue(game.saw("error: Unknown setting: nope"));
            // A second player who joins is refused: the reply is an error and thickFog keeps its
            // value.
            class_3222 guest = game.server.join("Guest");
            game.server.command(guest, "wn set thickFog false");
            assertTrue(guest.field_13987.seen.get(0).startsWith("error: "));
            assertTrue(ElsaNor.CONFIG.thickFog);
        }
    }

    @Test
    void setParsesEachTypeRefusesBadValuesSavesAndAppliesAtOnce() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false")) {
            game.tick(1);
            // Each pair is the typed value and the value expected in the file. ON, no, 1 and Off
            // are all accepted, whatever their case.
            for (String[] ok : new String[][]{{"ON", "true"}, {"no", "false"}, {"1", "true"}, {"Off", "false"}}) {
                game.command("wn set thickFog " + ok[0]);
                assertTrue(game.saw("chat: Set thickFog = " + ok[1]));
                assertEquals(ok[1], saved("thickFog"));
            }
            game.command("wn set thickFog maybe");
            assertTrue(game.saw("error: Expected true/false"));
            // searchRadius takes whole numbers only and wardenScale refuses NaN; after each
            // refusal the file keeps its previous value.
            game.command("wn set searchRadius 1.5");
            assertTrue(game.saw("error: Not a valid number: 1.5"));
            assertEquals("14", saved("searchRadius"));
            game.command("wn set wardenScale NaN");
            assertTrue(game.saw("error: Not a valid number: NaN"));
            assertEquals("1.6", saved("wardenScale"));
            game.command("wn set wardenScaled 2");
            assertTrue(game.saw("error: Unknown setting: wardenScaled"));
            // Two spaces after the name leave one leading space in the value, so the value is
            // everything after the first separating space.
            game.command("wn set stalkerName  the watcher");
            assertEquals(" the watcher", ElsaNor.CONFIG.stalkerName);
            // Max health and current health of the live hunter both become 100 at once.
            game.command("wn set wardenMaxHealth 100");
            assertEquals(100, game.hunter().method_6063());
            assertEquals(100, game.hunter().method_6032());
            game.command("wn set wardenInvulnerable false");
            // Turning invulnerability off applies to the hunter already in the world, so the hit
            // is now accepted.
            assertTrue(game.hunter().method_5643(new net.minecraft.class_1282("player", null), 1));
            // The difficulty is unlocked and set to EASY first, so the assertion below shows what
            // setting wardenAttackDamage leaves it at.
            game.server.method_19467(false);
            game.server.method_3776(class_1267.EASY, false);
            game.command("wn set wardenAttackDamage 12");
            assertEquals(class_1267.field_5807, game.server.getDifficulty());
            // The attribute's base value follows the new setting straight away.
            assertEquals(12, game.hunter().method_5996(net.minecraft.class_5134.field_23721).method_6201());
        }
    }

    @Test
    void reloadReadsTheFileAgainAndBrokenOrOldFilesGetDefaults() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare")) {
            Path file = ModConfig.path();
            // Edits the file by hand: searchRadius becomes 20 and the wardenScale line is removed.
            Files.writeString(file, Files.readString(file).replace("\"searchRadius\": 14", "\"searchRadius\": 20")
                    .replace("  \"wardenScale\": 1.6,\n", ""));
            game.command("wn reload");
            assertTrue(game.saw("chat: Warden Nightmare config reloaded."));
            assertEquals(20, ElsaNor.CONFIG.searchRadius);
            // A key missing from the file is written back with its default.
            assertEquals("1.6", saved("wardenScale"));
            // Unparseable JSON brings back the defaults, both in memory and in the rewritten file.
            Files.writeString(file, "{ broken");
            game.command("wn reload");
            assertEquals(14, ElsaNor.CONFIG.searchRadius);
            assertEquals("14", saved("searchRadius"));
        }
    }

    @Test
    void pingHallucinateAndResetActOnThePlayer() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false")) {
            game.tick(1);
            var first = game.hunter();
            // The ping is counted after one tick, while hallucinate sets halluPhase to 1 at once.
            game.command("wn ping");
            game.tick(1);
            assertEquals(1, game.data().pings);
            game.command("wn hallucinate");
            assertEquals(1, game.data().halluPhase);
            game.tick(120);
            // won is set by hand so that reset can be seen clearing it.
            game.state().won = true;
            game.command("wn reset");
            assertTrue(game.saw("chat: The nightmare starts again..."));
            // reset removes the old hunter and clears won and introDone.
            assertTrue(first.method_31481());
            assertFalse(game.state().won);
            assertFalse(game.data().introDone);
        }
    }

    @Test
    void tabCompletesSettingNames() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare")) {
            // An empty argument completes to every key, in ModConfig.keys order. The prefix
            // matches are sorted before comparing because their order is not part of the check.
            assertEquals(ModConfig.keys(), game.server.complete(game.player(), "wn get "));
            List<String> flash = game.server.complete(game.player(), "wn set flash");
            assertEquals(List.of("flashlightBatterySeconds", "flashlightEnabled", "flashlightFlickerDistance",
                    "flashlightRange", "flashlightRechargeSeconds"), flash.stream().sorted().toList());
            assertEquals(List.of("reload", "reset"), game.server.complete(game.player(), "wn re"));
        }
    }
}
