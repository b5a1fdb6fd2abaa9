/*
 * Checks the flashlight on a TestGame. It covers toggling by key through the server, battery drain
 * and recharge, the light blocks placed along the beam, a forced flicker, and each case that
 * switches the light off. lights collects the light blocks near spawn with their levels.
 * lookingDown starts a game without the intro and tilts the player's view down, so a lit beam
 * lands on the two fixed positions NEAR and BEAM.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_3675;

class FlashlightTest {
    /**
     * With the view tilted down, the beam's two light blocks go here: NEAR gets level 10 and BEAM
     * gets 15.
     */
    private static final class_2338 NEAR = new class_2338(0, 64, 2), BEAM = new class_2338(0, 64, 3);

    /** The light blocks around the spawn, by position, with their levels. */
    private static Map<class_2338, Integer> lights(class_1937 world) {
        Map<class_2338, Integer> found = new HashMap<>();
        // Scans 17 × 12 × 17 positions: x and z from -8 to 8, and y from 60 to 71.
        for (int x = -8; x <= 8; x++) for (int y = 60; y < 72; y++) for (int z = -8; z <= 8; z++) {
            class_2338 pos = new class_2338(x, y, z);
            if (world.method_8320(pos).method_27852(class_2246.field_31037)) found.put(pos, world.method_8320(pos).level());
        }
        return found;
    }

    private static TestGame lookingDown(String... settings) throws Exception {
        // playIntro false goes first, followed by the caller's name/value pairs.
        String[] all = new String[settings.length + 2];
        all[0] = "playIntro";
        all[1] = "false";
        System.arraycopy(settings, 0, all, 2, settings.length);
        TestGame game = new TestGame("Warden Nightmare", all);
        game.tick(1);
        // A pitch of 30 points the beam at NEAR and BEAM.
        game.player().method_36457(30);
        return game;
    }

    @Test
    void fTogglesTheFlashlightThroughTheServerOnceTheKeysAreMoved() throws Exception {
        try (TestGame game = lookingDown().withClient()) {
            // Six ticks let the client move the keys and show the hint.
            game.tick(6);
            assertTrue(game.client.field_1724.messages.contains("action bar: [F] Flashlight   [L] Swap hands"));
            assertEquals("key.keyboard.l", game.client.field_1690.field_1831.boundKey().name());
            // The key press goes through the server; three ticks later the flashlight is on, a
            // click sound has been sent and both lights are placed.
            class_304.press(class_3675.class_306.fromName("key.keyboard.f"));
            game.tick(3);
            assertTrue(Flashlight.isOn(game.player()));
            assertTrue(game.saw("sound warden_nightmare:click"));
            assertEquals(Map.of(NEAR, 10, BEAM, 15), lights(game.player().method_51469()));
            class_304.press(class_3675.class_306.fromName("key.keyboard.f"));
            game.tick(3);
            assertFalse(Flashlight.isOn(game.player()));
            assertTrue(lights(game.player().method_51469()).isEmpty());
        }
    }

    @Test
    void theBatteryDrainsGoesFlatRefusesUnderThreePercentAndRecharges() throws Exception {
        // 2 battery seconds are 40 ticks of drain, so the light is still on after 38 ticks and
        // flat after 41. A 10-second recharge is 200 ticks, so 99 ticks bring the battery back to
        // about 0.5.
        try (TestGame game = lookingDown("flashlightBatterySeconds", "2", "flashlightRechargeSeconds", "10")) {
            Flashlight.toggle(game.player(), true);
            game.tick(38);
            assertTrue(Flashlight.isOn(game.player()));
            game.tick(3);
            assertFalse(Flashlight.isOn(game.player()));
            assertEquals(0, Flashlight.battery(game.player()));
            // Going flat plays a sound at pitch 0.50, and a refused switch-on with an empty
            // battery plays one at pitch 0.60.
            assertTrue(game.saw("pitch 0.50"));
            Flashlight.toggle(game.player(), true);
            assertFalse(Flashlight.isOn(game.player()));
            assertTrue(game.saw("pitch 0.60"));
            game.tick(99);
            assertEquals(0.5f, Flashlight.battery(game.player()), 0.01f);
        }
    }

    @Test
    void lightsGoOnlyIntoAirAndDimOnAWeakBattery() throws Exception {
        try (TestGame game = lookingDown("flashlightBatterySeconds", "20")) {
            class_1937 world = game.player().method_51469();
            // With NEAR taken by field_10343, the beam lights only BEAM.
            world.method_8652(NEAR, class_2246.field_10343.method_9564(), 3);
            Flashlight.toggle(game.player(), true);
            game.tick(4);
            assertEquals(Map.of(BEAM, 15), lights(world));
            world.method_8652(NEAR, class_2246.field_10124.method_9564(), 3);
            // 20 battery seconds are 400 ticks. After 4 + 345 = 349 ticks, about 51 are left,
            // roughly 13%: weak, but above the 3% needed to switch on again.
            game.tick(345);
            Flashlight.toggle(game.player(), false);
            Flashlight.toggle(game.player(), true);
            Set<Integer> levels = new TreeSet<>();
            for (int i = 0; i < 40; i++) {
                game.tick(1);
                levels.addAll(lights(world).values());
            }
            // On the weak battery both levels drop by 4, from 10 and 15 to 6 and 11, and no other
            // level appears in 40 ticks.
            assertEquals(Set.of(6, 11), levels);
        }
    }

    @Test
    void aForcedFlickerDarkensTheBeam() throws Exception {
        try (TestGame game = lookingDown().withClient()) {
            Flashlight.toggle(game.player(), true);
            // Within 20 ticks of a forced flicker of 70, event 0a is sent to the player.
            Flashlight.forceFlicker(game.player(), 70);
            game.tick(20);
            assertTrue(game.saw("packet warden_nightmare:event 0a"));
        }
    }

    @Test
    void itGoesOffOnTheWinInTheHollowOnDisconnectAndWhenDisabled() throws Exception {
        try (TestGame game = lookingDown()) {
            class_1937 world = game.player().method_51469();
            Flashlight.toggle(game.player(), true);
            game.tick(2);
            // Disabling the flashlight clears its lights within one tick.
            game.command("wn set flashlightEnabled false");
            game.tick(1);
            assertTrue(lights(world).isEmpty());
            game.command("wn set flashlightEnabled true");
            Flashlight.toggle(game.player(), true);
            game.command("wn hallucinate");
            // After 100 ticks of the hallucination, the flashlight is off and its lights are gone.
            game.tick(100);
            assertFalse(Flashlight.isOn(game.player()));
            assertTrue(lights(world).isEmpty());
        }
        try (TestGame game = lookingDown()) {
            Flashlight.toggle(game.player(), true);
            // Winning the run switches the flashlight off within 40 ticks.
            game.server.method_3847(class_1937.field_25181).method_29198().killed = true;
            game.tick(40);
            assertFalse(Flashlight.isOn(game.player()));
            assertTrue(lights(game.player().method_51469()).isEmpty());
        }
        for (boolean stop : new boolean[]{false, true}) {
            try (TestGame game = lookingDown()) {
                class_1937 world = game.player().method_51469();
                Flashlight.toggle(game.player(), true);
                game.tick(2);
                assertEquals(2, lights(world).size());
                // Whether the server stops or the player disconnects, the lights are gone at once,
                // without another tick.
                if (stop) game.server.stop();
                else game.server.disconnect(game.player());
                assertTrue(lights(world).isEmpty());
                if (!stop) game.server.join("Alex");
            }
        }
    }
}
