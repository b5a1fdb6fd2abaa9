/*
 * Covers what happens around death and the end of a run. That includes the hunter's
 * invulnerability, death and timed return, and the player's own death with its grace period and
 * relocation. It also includes a death inside a hallucination, the dragon's death with
 * stopAfterDragonKilled off and on, block locking in the hollow world, and refused sleep. Events
 * are fired straight through the Fabric invokers, and the results are read from chat, titles,
 * game.state(), game.data() and the warden count.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7260;

class DeathTest {
    /**
     * A hit whose source name is "player" and which has no attacker; every damage call in this
     * class uses it.
     */
    private static final class_1282 HIT = new class_1282("player", null);

    @Test
    void theHunterIsInvulnerableUntilToldOtherwiseThenFallsAndReturns() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "respawnAfterDeathSeconds", "3")) {
            game.tick(1);
            class_7260 w = game.hunter();
            // While the hunter is invulnerable, the hit is refused and health stays at 500.
            assertFalse(w.method_5643(HIT, 1000));
            assertEquals(500, w.method_6032());
            game.command("wn set wardenInvulnerable false");
            assertTrue(w.method_5643(HIT, 1000));
            // One tick later, the dead hunter has been removed and its fall announced.
            game.tick(1);
            assertTrue(w.method_31481());
            assertTrue(game.saw("chat: The Warden has fallen... for now."));
            // respawnAfterDeathSeconds 3 is 60 ticks, so 59 ticks after the hit there is no warden
            // and by 61 there is one.
            game.tick(58);
            assertEquals(0, game.wardens());
            game.tick(2);
            assertEquals(1, game.wardens());
            // -1 turns the return off, so 2000 ticks later there is still no warden.
            game.command("wn set respawnAfterDeathSeconds -1");
            game.hunter().method_5643(HIT, 1000);
            game.tick(2000);
            assertTrue(game.saw("chat: The Warden has fallen..."));
            assertEquals(0, game.wardens());
        }
    }

    @Test
    void afterADeathItIsStillLookingFarAwayWithGraceButNotAfterTheEnd() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false")) {
            game.tick(1);
            class_3222 old = game.player();
            // A respawn with alive set true does not mark the hunter to relocate far.
            ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, old, true);
            assertFalse(game.data().relocateFar);
            // A real death: one tick later the player object has been replaced.
            old.method_6033(0);
            game.tick(1);
            assertNotSame(old, game.player());
            assertTrue(game.saw("action bar: It is still looking for you..."));
            // Grace lasts 25 seconds, or 500 ticks, counted from the tick of the death, which is
            // one tick before the current state tick.
            assertEquals(game.state().ticks - 1 + 25 * 20, game.data().graceUntil);
            game.tick(40);
            float d = game.hunter().method_5739(game.player());
            // After 40 ticks the hunter stands between 55% and 75% of 128 blocks away, about 69.4
            // to 97 with one block of slack.
            assertTrue(d >= 128 * 0.55 - 1 && d <= 128 * 0.75 + 1, "respawned " + d + " away");
        }
    }

    @Test
    void aDeathDuringAHallucinationEndsItWithoutATeleport() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false")) {
            game.tick(1);
            game.command("wn hallucinate");
            game.tick(100);
            // After 100 ticks the hallucination has moved the player into the hollow.
            assertTrue(Hallucination.inHollow(game.player()));
            game.player().method_6033(0);
            game.tick(1);
            // The death resets the phase to 0, and the player's world is still
            // class_1937.field_25179, so no teleport happened.
            assertEquals(0, game.data().halluPhase);
            assertEquals(class_1937.field_25179, game.player().method_51469().method_27983());
        }
    }

    @Test
    void theDragonsDeathEndsTheNightmareOrOnlyAnnouncesIt() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "stopAfterDragonKilled", "false")) {
            game.tick(1);
            game.server.method_3847(class_1937.field_25181).method_29198().killed = true;
            // Over 80 ticks the title is sent exactly once.
            game.tick(80);
            assertEquals(1, game.count("title: THE DRAGON IS DEAD"));
            assertTrue(game.saw("subtitle: ...but it is still hunting you."));
            assertFalse(game.state().won);
            assertEquals(1, game.wardens());
        }
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false").withClient()) {
            game.tick(1);
            // The stalker is marked as joined and an effect is added, so the end of the run can be
            // seen sending "left the game" and clearing the effect.
            game.data().stalkerJoined = true;
            game.player().method_6092(new net.minecraft.class_1293(class_1294.field_38092, 200, 0, false, false));
            game.server.method_3847(class_1937.field_25181).method_29198().killed = true;
            // With stopAfterDragonKilled at its default, 40 ticks are enough to win, announce the
            // win, send event 05 and remove the hunter.
            game.tick(40);
            assertTrue(game.state().won);
            assertTrue(game.saw("title: YOU SURVIVED"));
            assertTrue(game.saw("subtitle: The nightmare is over."));
            assertTrue(game.saw("sound minecraft:ui.toast.challenge_complete"));
            assertTrue(game.saw("packet warden_nightmare:event 05"));
            assertTrue(game.saw("left the game"));
            assertEquals(0, game.wardens());
            assertFalse(game.player().effects().containsKey(class_1294.field_38092));
        }
    }

    @Test
    void theHollowIsLockedOutsideCreativeAndNowhereElse() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare")) {
            class_3222 p = game.player();
            class_2338 pos = new class_2338(0, 63, 0);
            class_3965 hit = new class_3965(new class_243(0.5, 64, 0.5), class_2350.UP, pos, false);
            // Tries both the hollow and the world from method_30002, in every mode except
            // spectator.
            for (class_3218 world : new class_3218[]{game.server.method_3847(Hallucination.HOLLOW), game.server.method_30002()}) {
                for (class_1657.GameMode mode : class_1657.GameMode.values()) {
                    if (mode == class_1657.GameMode.SPECTATOR) continue;
                    p.gameMode = mode;
                    // Blocks are locked only in the hollow and outside creative. When locked,
                    // breaking is refused and attack and use return field_5814; otherwise they
                    // return field_5811.
                    boolean locked = world != game.server.method_30002() && mode != class_1657.GameMode.CREATIVE;
                    assertEquals(!locked, PlayerBlockBreakEvents.BEFORE.invoker().allowBreak(world, p, pos, world.method_8320(pos), null));
                    class_1269 expected = locked ? class_1269.field_5814 : class_1269.field_5811;
                    assertEquals(expected, AttackBlockCallback.EVENT.invoker().onAttackBlock(p, world, class_1268.MAIN_HAND, pos, class_2350.UP));
                    assertEquals(expected, UseBlockCallback.EVENT.invoker().onUseBlock(p, world, class_1268.MAIN_HAND, hit));
                }
            }
        }
    }

    @Test
    void sleepIsRefusedWhileTheNightmareRunsUnlessAllowedOrWon() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare")) {
            class_3222 p = game.player();
            // In the world named after the trigger, sleep is refused with field_7532 by default.
            assertEquals(class_1657.class_1658.field_7532, EntitySleepEvents.ALLOW_SLEEPING.invoker().sleepObjection(p, p.method_24515()));
            game.command("wn set allowSleeping true");
            // allowSleeping true removes the objection, and so does a won run; null means the mod
            // raises none.
            assertNull(EntitySleepEvents.ALLOW_SLEEPING.invoker().sleepObjection(p, p.method_24515()));
            game.command("wn set allowSleeping false");
            game.state().won = true;
            assertNull(EntitySleepEvents.ALLOW_SLEEPING.invoker().sleepObjection(p, p.method_24515()));
        }
        // A world named Plain does not run the nightmare, so sleep is not refused there.
        try (TestGame game = new TestGame("Plain")) {
            assertNull(EntitySleepEvents.ALLOW_SLEEPING.invoker().sleepObjection(game.player(), new class_2338(0, 64, 0)));
        }
    }
}
