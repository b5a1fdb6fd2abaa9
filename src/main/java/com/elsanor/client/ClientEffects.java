/*
 * Turns the server's nightmare packets into client sensations. onState and onEvent store the
 * latest distance, mode, flashlight and battery values and arm one-shot effects. clientTick
 * derives a target intensity, plays timed sounds and decays the impact values every tick. onFrame
 * eases intensity and blackout toward their targets and nudges the player's view for shake, and
 * renderHud and fogEnd read the result. All state is static and shared by these methods, and the
 * nightmare counts as active only while a non-NONE state packet is under three seconds old, so a
 * silent server lets everything fade out.
 */
package com.elsanor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.elsanor.ModConfig;
import com.elsanor.NetIds;
import com.elsanor.ModSounds;
import com.elsanor.ElsaNor;

import java.util.Random;

import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3532;

/** All client-side atmosphere: audio, viewport shake, vignette, flash, fog, and
 *  the server-driven darkness/strobe/blackout. */
public final class ClientEffects {

    private ClientEffects() {}

    /**
     * Drawn twice in renderHud, once tinted black and once tinted red, stretched over the whole
     * screen each time.
     */
    private static final class_2960 VIGNETTE =
            new class_2960("warden_nightmare", "textures/gui/vignette.png");
    private static final Random RNG = new Random();

    // Server-driven state (last packet).
    private static boolean active;
    /**
     * Wall-clock time of the latest state packet; nightmareActive compares the current time
     * against it.
     */
    private static long lastStateMs;
    /**
     * A negative value means no distance is known, and clientTick then leaves the target at 0 for
     * the distance-driven modes.
     */
    private static float distance = -1;
    private static byte mode = NetIds.MODE_NONE;
    private static boolean flashOn;
    private static float battery = 1f;

    // Computed / smoothed.
    private static float targetIntensity, intensity;
    private static float shakeBoost;   // decays toward 0 after impacts
    private static float redPulse;     // decays toward 0 after red pulses
    private static float flash;        // full-screen flash, decays
    private static float blackout, blackoutTarget;
    private static int strobeTicks;
    private static boolean strobeDark;
    private static int lowBatteryBlink;
    private static int heartbeatTimer;

    /**
     * Countdowns in ticks; the first breath and the first ambient sound wait 40 and 400 ticks of
     * their conditions holding.
     */
    private static int breathTimer = 40;
    private static int ambientTimer = 400;

    /**
     * View offset that onFrame has already added to the player, so each frame applies only the
     * change from it and the shake never builds up in the real aim.
     */
    private static float appliedYaw, appliedPitch;

    /**
     * Time origin for the shake sine waves; lastFrame stays 0 until the first frame has run.
     */
    private static final long START = System.nanoTime();
    private static long lastFrame;

    private static ModConfig cfg() {
        return ElsaNor.CONFIG;
    }

    /**
     * True only while the last packet named a non-NONE mode and arrived under 3000 ms ago;
     * EVENT_WIN can clear active early, but the next non-NONE state packet sets it again.
     */
    public static boolean nightmareActive() {
        return active && (System.currentTimeMillis() - lastStateMs) < 3000;
    }

    public static boolean inHollow() {
        return nightmareActive() && mode == NetIds.MODE_HOLLOW;
    }

    public static boolean flashlightOn() {
        return flashOn;
    }

    /**
     * Outside the nightmare, callers see 0 even while the stored value is still easing down.
     */
    public static float intensity() {
        return nightmareActive() ? intensity : 0f;
    }

    // ---------------------------------------------------------------------
    // Server state / events
    // ---------------------------------------------------------------------

    public static void onState(float dist, byte m, int secs, boolean light, float batt) {
        // Every packet refreshes the staleness clock; MODE_NONE marks the nightmare inactive while
        // still updating the other fields.
        lastStateMs = System.currentTimeMillis();
        active = m != NetIds.MODE_NONE;
        distance = dist;
        mode = m;
        flashOn = light;
        battery = batt;
    }

    /**
     * Events that assign shakeBoost, flash or redPulse outright replace any larger value, while
     * the Math.max cases only raise it, so a weaker event never cuts a stronger shake short.
     */
    public static void onEvent(byte e) {
        switch (e) {
            case NetIds.EVENT_INTRO_TITLE -> {
                play(ModSounds.STINGER, 1.0f, 1.0f);
                play(ModSounds.DRONE, 0.9f, 0.8f);
                flash = 1.0f;
            }
            case NetIds.EVENT_EMERGE -> {
                play(ModSounds.RUMBLE, 1.0f, 1.0f);
                shakeBoost = Math.max(shakeBoost, 3.0f);
            }
            case NetIds.EVENT_BOOM -> {
                shakeBoost = 5.0f;
                flash = 0.7f;
                redPulse = 1.0f;
            }
            case NetIds.EVENT_PING -> {
                play(ModSounds.STINGER, 0.9f, 0.85f);
                play(ModSounds.WHISPER, 0.8f, 1.0f);
                redPulse = 1.0f;
                shakeBoost = Math.max(shakeBoost, 1.2f);
            }
            // Only the targets are zeroed; intensity and blackout then ease to 0 over the
            // following frames in onFrame.
            case NetIds.EVENT_WIN -> {
                active = false;
                targetIntensity = 0f;
                blackoutTarget = 0f;
            }
            case NetIds.EVENT_FLICKER -> {
                strobeTicks = 60;
                shakeBoost = Math.max(shakeBoost, 1.5f);
            }
            case NetIds.EVENT_BLACKOUT -> {
                blackoutTarget = 1f;
                strobeTicks = 0;
                shakeBoost = Math.max(shakeBoost, 2.5f);
            }
            case NetIds.EVENT_WAKE -> {
                blackoutTarget = 0f;
            }
            case NetIds.EVENT_APPARITION -> {
                shakeBoost = 7.0f;
                redPulse = 1.0f;
                flash = 0.9f;
            }
            case NetIds.EVENT_LIGHT_FLICKER -> {
                // On average, one such event in three makes a sound.
                if (RNG.nextInt(3) == 0)
                    play(ModSounds.FLICKER, 1.2f + RNG.nextFloat() * 0.4f, 0.25f);
            }
            case NetIds.EVENT_STALKER -> {
                play(ModSounds.WHISPER, 1.3f + RNG.nextFloat() * 0.2f, 0.35f);
            }
            case NetIds.EVENT_LIGHT_DEAD -> {
                lowBatteryBlink = 40;
            }
            default -> { }
        }
    }

    private static void play(class_3414 sound, float pitch, float volume) {
        // Volume is scaled by effectsVolume, skipped at 0.001 or below and capped at 1; for
        // example, 0.8 at effectsVolume 1.5 gives 1.2, which plays as 1.
        float v = (float) (volume * cfg().effectsVolume);
        if (v <= 0.001f) return;
        class_310.method_1551().method_1483()
                .method_4873(class_1109.method_4757(sound, pitch, Math.min(1f, v)));
    }

    // ---------------------------------------------------------------------
    // Client tick: intensity target, sounds, decay
    // ---------------------------------------------------------------------

    public static void clientTick(class_310 client) {
        // Without a world or player everything resets at once with no fading, so no effect carries
        // into the next session.
        if (client.field_1687 == null || client.field_1724 == null) {
            active = false;
            targetIntensity = 0f;
            intensity = 0f;
            flash = 0f;
            redPulse = 0f;
            shakeBoost = 0f;
            blackoutTarget = 0f;
            blackout = 0f;
            strobeTicks = 0;
            flashOn = false;
            return;
        }
        ModConfig c = cfg();
        boolean on = nightmareActive();
        // Lets a blackout lift once the nightmare ends, even if EVENT_WAKE never arrives.
        if (!on) blackoutTarget = 0f;

        float t = 0f;
        if (on && mode == NetIds.MODE_HOLLOW) {
            t = 0.75f;
        } else if (on && distance >= 0 && (mode == NetIds.MODE_HUNTING
                || mode == NetIds.MODE_SEARCHING || mode == NetIds.MODE_CHASING)) {
            float max = Math.max(12f, c.effectsMaxDistance);
            // Closer means stronger. With effectsMaxDistance 24, distance 15 gives (24-15)/(24-6)
            // = 0.5, while 6 or less clamps to 1 and 24 or more to 0. The floor of 12 on max keeps
            // the divisor at least 6.
            t = class_3532.method_15363((max - distance) / (max - 6f), 0f, 1f);
            // A chase never drops below 0.65, even at range.
            if (mode == NetIds.MODE_CHASING) t = Math.max(t, 0.65f);
        }
        targetIntensity = t;

        // Strobe: random black<->normal alternation for its duration.
        if (strobeTicks > 0) {
            strobeTicks--;
            // Each tick has a one-in-three chance to flip, so dark and normal spells vary in
            // length; the last tick forces the screen back to normal.
            if (RNG.nextInt(3) == 0) strobeDark = !strobeDark;
            if (strobeTicks == 0) strobeDark = false;
        }
        if (lowBatteryBlink > 0) lowBatteryBlink--;

        // While client.method_1493() is true, sounds and decay wait, though the strobe and blink
        // counters above have already advanced.
        if (client.method_1493()) return;
        // Uses the smoothed intensity from onFrame rather than the target, so sound rates follow
        // the visible fade.
        float i = intensity;

        if (c.heartbeatSound && i > 0.06f) {
            if (--heartbeatTimer <= 0) {
                play(ModSounds.HEARTBEAT, 0.9f + 0.25f * i, 0.25f + 0.75f * i);
                // The next beat is interpolated by i between 28 and 7 ticks, so i = 0.5 gives
                // 17.5, rounded to 18; each beat also lifts redPulse to at least 0.35 + 0.65*i.
                heartbeatTimer = Math.round(class_3532.method_16439(i, 28f, 7f));
                redPulse = Math.max(redPulse, 0.35f + 0.65f * i);
            }
        } else {
            // Capping the countdown at 8 lets the heartbeat resume within 8 ticks once intensity
            // rises again, instead of waiting out an old long interval.
            heartbeatTimer = Math.min(heartbeatTimer, 8);
        }

        if (c.breathingSound && i > 0.3f) {
            if (--breathTimer <= 0) {
                play(ModSounds.BREATHING, 0.95f + 0.15f * i + RNG.nextFloat() * 0.05f,
                        0.2f + 0.8f * i);
                // Breaths are spaced from 70 down to 30 ticks as intensity grows, plus 0 to 9
                // random ticks.
                breathTimer = Math.round(class_3532.method_16439(i, 70f, 30f)) + RNG.nextInt(10);
            }
        } else {
            // Same cap as the heartbeat, at 20 ticks.
            breathTimer = Math.min(breathTimer, 20);
        }

        // Because the decrement sits last in the && chain, the countdown runs only while every
        // other condition holds, so a chase pauses it.
        if (c.ambientHorrorSounds && on && mode != NetIds.MODE_CHASING && --ambientTimer <= 0) {
            // MODE_HOLLOW adds a fourth choice, the HOLLOW sound.
            int r = RNG.nextInt(mode == NetIds.MODE_HOLLOW ? 4 : 3);
            if (r == 0) play(ModSounds.DRONE, 0.85f + RNG.nextFloat() * 0.2f, 0.7f);
            else if (r == 1) play(ModSounds.WHISPER, 0.9f + RNG.nextFloat() * 0.2f, 0.55f);
            else if (r == 2) play(ModSounds.RUMBLE, 0.7f, 0.5f);
            else play(ModSounds.HOLLOW, 0.9f + RNG.nextFloat() * 0.2f, 0.8f);
            // Hollow mode repeats every 120 to 260 ticks, and other modes every 800 to 2380.
            ambientTimer = mode == NetIds.MODE_HOLLOW
                    ? 20 * (6 + RNG.nextInt(8)) : 20 * (40 + RNG.nextInt(80));
        }

        // Impact effects decay once per tick; smoothed values move in onFrame.
        shakeBoost *= 0.93f;
        // With these factors, a shakeBoost of 5.0 falls to about 2.4 after 10 ticks (0.93^10 is
        // about 0.48), and a redPulse of 1.0 falls to about 0.22 (0.86^10).
        redPulse *= 0.86f;
        flash *= 0.92f;
    }

    // ---------------------------------------------------------------------
    // Per-frame work: smoothing, blackout fades, viewport shake
    // ---------------------------------------------------------------------

    public static void onFrame(class_310 client) {
        long now = System.nanoTime();
        // Seconds since the last frame; the first frame assumes 0.016, and stalls are capped at
        // 0.1 so one hitch cannot jump the smoothing.
        float dt = lastFrame == 0 ? 0.016f : Math.min(0.1f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;

        // Exponential approach: at 60 fps each frame closes about 4% of the gap (0.0167 * 2.5).
        intensity += (targetIntensity - intensity) * Math.min(1f, dt * 2.5f);
        // Blackout fades in fast and recovers slowly.
        float speed = blackoutTarget > blackout ? 2.2f : 0.7f;
        blackout += (blackoutTarget - blackout) * Math.min(1f, dt * speed);
        // Snaps the last tiny remainder so blackout lands exactly on its target and renderHud's
        // threshold checks settle.
        if (Math.abs(blackoutTarget - blackout) < 0.002f) blackout = blackoutTarget;

        var player = client.field_1724;
        // Dropping the offset when there is no player keeps a stale offset from being subtracted
        // from the next player's view.
        if (player == null) {
            appliedPitch = 0f;
            appliedYaw = 0f;
            return;
        }
        float newYaw = 0f, newPitch = 0f;
        ModConfig c = cfg();
        if (c.screenShake && !client.method_1493() && nightmareActive()) {
            // Amplitude grows with intensity squared plus the impact boost; for example,
            // shakeStrength 1, intensity 0.5 and boost 0 give 0.35.
            float amp = (float) c.shakeStrength
                    * (intensity * intensity * 1.4f + shakeBoost * 0.9f);
            float time = (now - START) / 1_000_000_000f;
            // Two unrelated sine frequencies weighted 0.6 and 0.4 keep each axis within plus or
            // minus amp without a regular wobble; pitch adds a further quarter of amp scaled by
            // redPulse.
            newYaw = amp * (float) (Math.sin(time * 23.0) * 0.6 + Math.sin(time * 37.3 + 1.3) * 0.4);
            newPitch = amp * (float) (Math.sin(time * 29.1 + 0.7) * 0.6
                    + Math.sin(time * 41.7 + 2.1) * 0.4) + redPulse * amp * 0.25f;
        }
        // Only the difference from last frame's offset is added, so when the shake stops the view
        // returns exactly to where the player aimed.
        float dy = newYaw - appliedYaw;
        float dp = newPitch - appliedPitch;
        if (dy != 0 || dp != 0) {
            player.method_36456(player.method_36454() + dy);
            // field_5982 and field_6004 are shifted by the same deltas as the current yaw and
            // pitch.
            player.field_5982 += dy;
            // Pitch is clamped to the vanilla -90..90 range; only the part applied is counted.
            float pitch = player.method_36455();
            player.method_36457(class_3532.method_15363(pitch + dp, -90f, 90f));
            dp = player.method_36455() - pitch;
            player.field_6004 += dp;
        }
        appliedYaw = newYaw;
        // appliedPitch accumulates only what the clamp let through, so later frames never take
        // back more than was actually added.
        appliedPitch += dp;
    }

    // ---------------------------------------------------------------------
    // HUD render: vignette, red pulse, flash, blackout, strobe, flashlight UI
    // ---------------------------------------------------------------------

    public static void renderHud(class_332 ctx, float tickDelta) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        boolean on = nightmareActive();
        // Nothing is drawn once the nightmare is over and flash and blackout have faded, so the
        // strobe is not drawn outside the nightmare either.
        if (!on && flash < 0.01f && blackout < 0.01f) return;
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        float i = intensity;

        // Translucent full-screen layers need blending on and depth off; the end of the method
        // resets these.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Vignette darkens the screen edges toward black.
        if (on && cfg().darkVignette) {
            float a = class_3532.method_15363(0.30f + 0.65f * i, 0f, 1f);
            RenderSystem.setShaderColor(0f, 0f, 0f, a);
            ctx.method_25290(VIGNETTE, 0, 0, 0.0f, 0.0f, w, h, w, h);
            // The red layer needs both a live pulse and some intensity, and its alpha is capped at
            // 0.6.
            if (redPulse > 0.02f && i > 0.05f) {
                RenderSystem.setShaderColor(0.55f, 0f, 0f,
                        class_3532.method_15363(redPulse * (0.15f + 0.4f * i), 0f, 0.6f));
                ctx.method_25290(VIGNETTE, 0, 0, 0.0f, 0.0f, w, h, w, h);
            }
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        if (strobeTicks > 0 && strobeDark) {
            ctx.method_25294(0, 0, w, h, 0xE6000000);
        }
        if (flash > 0.01f) {
            // The flash peaks at alpha 230 out of 255, so it never goes fully solid; for example,
            // flash 0.5 gives 115.
            int alpha = class_3532.method_15340((int) (flash * 230), 0, 255);
            ctx.method_25294(0, 0, w, h, (alpha << 24));
        }
        if (blackout > 0.005f) {
            // Blackout maps 0..1 to alpha 0..255 and is drawn after the other overlays, so it
            // covers them.
            int alpha = class_3532.method_15340((int) (blackout * 255), 0, 255);
            ctx.method_25294(0, 0, w, h, (alpha << 24));
        }

        // Flashlight battery bar near the hotbar whenever the light is relevant.
        if (on && cfg().flashlightEnabled && blackout < 0.5f
                && (flashOn || battery < 0.999f || lowBatteryBlink > 0)) {
            int bw = 40;
            int bh = 3;
            // The bar is 40 by 3 pixels, placed 98 pixels right of screen centre and 10 pixels
            // above the bottom.
            int x = w / 2 + 98;
            int y = h - 10;
            // Hides on every other 250 ms slot while the battery is under 0.15 or while the
            // EVENT_LIGHT_DEAD countdown runs.
            boolean blinkHide = (battery < 0.15f || lowBatteryBlink > 0)
                    && (System.currentTimeMillis() / 250) % 2 == 0;
            if (!blinkHide) {
                ctx.method_25294(x - 1, y - 1, x + bw + 1, y + bh + 1, 0xAA000000);
                // Fill width follows the clamped battery level; for example, 0.5 gives 20 of 40
                // pixels.
                int fillW = Math.round(bw * class_3532.method_15363(battery, 0f, 1f));
                // One of three colours, chosen by level: below 0.15, below 0.4, or higher.
                int col = battery < 0.15f ? 0xFFB01010
                        : battery < 0.4f ? 0xFFD0A020 : 0xFFE8E8C8;
                // With the light off, the colour keeps its RGB but takes alpha 0x88, which dims
                // the bar.
                if (!flashOn) col = (col & 0x00FFFFFF) | 0x88000000;
                ctx.method_25294(x, y, x + fillW, y + bh, col);
                ctx.method_25303(mc.field_1772, flashOn ? "LIGHT" : "light",
                        x, y - 10, flashOn ? 0xFFE8E8C8 : 0xFF777777);
            }
        }

        // Resets the shader colour and the depth and blend state changed above.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /** Fog end override while the nightmare is active; -1 means no override. */
    public static float fogEnd() {
        if (!nightmareActive()) return -1;
        // Hollow mode fixes the fog at 11 even when thickFog is off.
        if (mode == NetIds.MODE_HOLLOW) return 11f;
        if (!cfg().thickFog) return -1;
        // Otherwise the fog end runs from 80 at intensity 0 to 10 at intensity 1, giving 45 at
        // 0.5.
        return class_3532.method_16439(intensity, 80f, 10f);
    }
}
