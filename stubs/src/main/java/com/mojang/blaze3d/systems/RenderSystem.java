// Stand-in for Blaze3D's RenderSystem: the render state the mod sets, kept in static fields.
package com.mojang.blaze3d.systems;

/**
 * Only records state; Blaze3D's asserts the render thread and calls OpenGL.
 */
public final class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static float fogStart;
    private static float fogEnd;
    private static boolean depthTest = true;
    private static boolean depthMask = true;
    private static boolean blend;

    private RenderSystem() {}

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    /** A copy of the shader colour: red, green, blue, alpha. */
    public static float[] getShaderColor() { return shaderColor.clone(); }

    public static float getShaderFogStart() { return fogStart; }

    public static float getShaderFogEnd() { return fogEnd; }

    public static void setShaderFogStart(float start) { fogStart = start; }

    public static void setShaderFogEnd(float end) { fogEnd = end; }

    public static void disableDepthTest() { depthTest = false; }

    public static void enableDepthTest() { depthTest = true; }

    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /** Source-over alpha blending, the only blend the stand-in DrawContext does. */
    public static void defaultBlendFunc() { }
}
