/*
 * Drives the mod's client code through a TestGame with a client attached and checks what it
 * produces: sounds, fog distance, HUD pixel alpha, the scale wardens are drawn at, view shake, key
 * bindings and the title-screen button. Tests that move the hunter close let real time pass
 * through play, because the client's smoothing depends on frame times.
 * intensityFollowsDistanceAndModeAndTheStateGoesStale instead calls ClientEffects.onState,
 * clientTick and onFrame directly with chosen values. Settings are passed to the TestGame
 * constructor as name/value pairs.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elsanor.client.ClientEffects;
import com.elsanor.client.FlashlightKeys;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_525;

class ClientTest {
    /** Ticks at the game's pace, so the client's smoothing sees real frame times. */
    private static void play(TestGame game, int ticks) throws InterruptedException {
        // One tick, then 50 ms, the length of one tick at 20 a second, so 40 calls take about two
        // seconds of wall time.
        for (int i = 0; i < ticks; i++) {
            game.tick(1);
            Thread.sleep(50);
        }
    }

    /**
     * Returns the top byte of the ARGB pixel. The unsigned shift makes 0xCC000000 give 204 rather
     * than a negative number, and 0 is fully transparent.
     */
    private static int alpha(TestGame game, int x, int y) { return game.client.frame.image().getRGB(x, y) >>> 24; }

    @Test
    void aNearHunterDrivesSoundHudFogAndItsScale() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false").withClient()) {
            game.tick(1);
            // Putting the hunter at (0.5, 64, 12.5) is close enough to push intensity above 0.5
            // within 40 paced ticks.
            game.hunter().method_5808(0.5, 64, 12.5, 0, 0);
            Flashlight.toggle(game.player(), true);
            play(game, 40);
            assertTrue(ClientEffects.intensity() > 0.5f, "intensity " + ClientEffects.intensity());
            List<String> played = game.client.method_1483().played();
            assertTrue(played.stream().anyMatch(s -> s.startsWith("[sound] warden_nightmare:heartbeat")));
            assertTrue(played.stream().anyMatch(s -> s.startsWith("[sound] warden_nightmare:breathing")));
            assertTrue(RenderSystem.getShaderFogEnd() < 50, "fog end " + RenderSystem.getShaderFogEnd());
            // Opaque pixels at the top-left corner and near the bottom centre show that the
            // overlay and the HUD element are drawn.
            assertTrue(alpha(game, 10, 10) > 200);
            assertTrue(alpha(game, class_310.WIDTH / 2 + 99, class_310.HEIGHT - 9) > 200);
            // 1.6 is the default wardenScale. Setting 9 draws at 5 and 0.01 draws at 0.2, so the
            // drawn scale is held between 0.2 and 5.
            assertEquals(List.of(1.6f), game.client.wardenScales);
            game.command("wn set wardenScale 9");
            game.tick(1);
            assertEquals(List.of(5f), game.client.wardenScales);
            game.command("wn set wardenScale 0.01");
            game.tick(1);
            assertEquals(List.of(0.2f), game.client.wardenScales);
            // Killing the dragon ends the nightmare: after 80 paced ticks the overlay is gone and
            // fog ends at 192 again.
            game.server.method_3847(class_1937.field_25181).method_29198().killed = true;
            play(game, 80);
            assertFalse(ClientEffects.nightmareActive());
            assertEquals(0, alpha(game, 10, 10));
            assertEquals(192, RenderSystem.getShaderFogEnd());
        }
    }

    @Test
    void intensityFollowsDistanceAndModeAndTheStateGoesStale() throws Exception {
        try (TestGame game = new TestGame("Plain").withClient()) {
            // Each row is {distance, mode, expected intensity}. 25 rounds 100 ms apart give the
            // smoothing 2.5 seconds to settle.
            float[][] cases = {{35, 1, 0.5f}, {60, 3, 0.65f}, {90, 5, 0.75f}, {90, 2, 0f}};
            for (float[] c : cases) {
                for (int i = 0; i < 25; i++) {
                    ClientEffects.onState(c[0], (byte) c[1], 0, false, 1f);
                    ClientEffects.clientTick(game.client);
                    ClientEffects.onFrame(game.client);
                    Thread.sleep(100);
                }
                assertEquals(c[2], ClientEffects.intensity(), 0.01f);
                // Expected fog end is 80 − 70 × intensity, except in mode 5, which fixes it at 11.
                // An intensity of 0.5 gives 45, 0.65 gives 34.5 and 0 gives 80.
                assertEquals(c[1] == 5 ? 11f : 80 - 70 * c[2], ClientEffects.fogEnd(), 0.8f);
            }
            ElsaNor.CONFIG.thickFog = false;
            ClientEffects.onState(10, (byte) 1, 0, false, 1f);
            // With thickFog off, fogEnd returns -1 even for a fresh, close state.
            assertEquals(-1, ClientEffects.fogEnd());
            // Turned back on before the stale check, so the -1 below comes from the state lapsing
            // and not from the setting.
            ElsaNor.CONFIG.thickFog = true;
            assertTrue(ClientEffects.nightmareActive());
            // With no onState for 3.1 seconds, the last state counts as stale.
            Thread.sleep(3100);
            assertFalse(ClientEffects.nightmareActive());
            assertEquals(-1, ClientEffects.fogEnd());
        }
    }

    @Test
    void theShakeTurnsTheViewButKeepsThePitchInRange() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "shakeStrength", "50").withClient()) {
            game.tick(1);
            game.hunter().method_5808(0.5, 64, 8.5, 0, 0);
            // The pitch starts at 89, next to the edge, so any upward shake would cross 90 unless
            // it is held in range.
            game.client.field_1724.method_36457(89);
            boolean turned = false;
            for (int i = 0; i < 40; i++) {
                play(game, 1);
                turned |= game.client.field_1724.method_36454() != 0;
                assertTrue(Math.abs(game.client.field_1724.method_36455()) <= 90);
            }
            assertTrue(turned);
            // The turn happens only on the client; the server player's rotation stays 0.
            assertEquals(0, game.player().method_36454());
        }
    }

    @Test
    void keysMovedForTheNightmareGoBackOnDisconnectAndAfterAKilledRun() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false").withClient()) {
            // After three ticks, swap-hands (field_1831) has moved from F to L and the flashlight
            // is bound to F.
            game.tick(3);
            assertEquals("key.keyboard.l", game.client.field_1690.field_1831.boundKey().name());
            assertEquals("key.keyboard.f", FlashlightKeys.FLASHLIGHT.boundKey().name());
            game.client.field_1690.method_1640();
            game.client.disconnect();
            // Disconnecting puts swap-hands back on F, unbinds the flashlight and leaves no
            // temporary keys file.
            assertEquals("key.keyboard.f", game.client.field_1690.field_1831.boundKey().name());
            assertEquals("key.keyboard.unknown", FlashlightKeys.FLASHLIGHT.boundKey().name());
            assertFalse(Files.exists(game.dir.resolve("config/warden_nightmare_keys.tmp")));
            // A keys file left behind, as after a killed run, is acted on at the next client
            // start: swap-hands returns to F, options.txt stores F for it and the file is removed.
            Files.writeString(game.dir.resolve("config/warden_nightmare_keys.tmp"), "swap flash");
            game.client = new class_310(game.dir);
            game.client.start();
            assertEquals("key.keyboard.f", game.client.field_1690.field_1831.boundKey().name());
            assertEquals("key.keyboard.unknown", FlashlightKeys.FLASHLIGHT.boundKey().name());
            assertTrue(Files.readString(game.dir.resolve("options.txt")).contains("key_key.swapOffhand:key.keyboard.f"));
            assertFalse(Files.exists(game.dir.resolve("config/warden_nightmare_keys.tmp")));
        }
    }

    @Test
    void theTitleScreenButtonOpensCreateWorldWithTheTriggerName() throws Exception {
        // A blank trigger falls back to the name "Warden Nightmare" in the create-world field.
        for (String trigger : new String[]{"My Nightmare", " "}) {
            try (TestGame game = new TestGame("Plain", "worldNameTrigger", trigger).withClient()) {
                game.client.setScreen(new class_442());
                class_4185 button = (class_4185) game.client.screen.method_25396().get(0);
                assertEquals("WARDEN NIGHTMARE", button.label());
                button.press();
                assertTrue(game.client.screen instanceof class_525);
                assertEquals(trigger.isBlank() ? "Warden Nightmare" : trigger,
                        ((class_342) game.client.screen.method_25396().get(0)).getText());
            }
        }
    }
}
