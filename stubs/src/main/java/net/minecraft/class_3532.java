// Stand-in for the game's MathHelper: the few helpers the mod calls.
package net.minecraft;

public final class class_3532 {
    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static float method_15363(float value, float min, float max) { return Math.min(Math.max(value, min), max); }

    /**
     * This uses plain Math.atan2, where the game's MathHelper uses a table-based approximation.
     */
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }

    public static int method_15357(double value) { return (int) Math.floor(value); }

    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
}
