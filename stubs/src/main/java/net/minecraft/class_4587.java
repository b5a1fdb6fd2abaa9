// Stand-in for the game's MatrixStack: only the scale part of the transform.
package net.minecraft;

public class class_4587 {
    private final float[] scale = {1f, 1f, 1f};

    public void method_22905(float x, float y, float z) {
        scale[0] *= x;
        scale[1] *= y;
        scale[2] *= z;
    }

    /** A copy of the current scale: x, y, z. */
    public float[] scale() { return scale.clone(); }
}
