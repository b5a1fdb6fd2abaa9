// Stand-in for the game's WardenEntityRenderer: computes only the model scale a warden is drawn at.
package net.minecraft;

public class class_7287 {
    public class_7287(class_5617.class_5618 context) {
    }

    /** Like the game's for the warden: no change to the scale. */
    protected void method_4042(class_7260 entity, class_4587 matrices, float amount) {
    }

    /** The X scale the warden is drawn at. */
    public float render(class_7260 warden) {
        class_4587 matrices = new class_4587();
        method_4042(warden, matrices, 0f);
        return matrices.scale()[0];
    }
}
