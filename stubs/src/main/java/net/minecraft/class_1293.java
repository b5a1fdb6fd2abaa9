// Stand-in for the game's StatusEffectInstance: an effect with its remaining ticks and amplifier.
package net.minecraft;

public class class_1293 {
    final class_1291 effect;
    int duration;
    final int amplifier;

    /**
     * This stub ignores ambient and showParticles, unlike the game, which keeps both.
     */
    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override public String toString() { return effect + " " + (amplifier + 1) + " (" + duration + " ticks)"; }
}
