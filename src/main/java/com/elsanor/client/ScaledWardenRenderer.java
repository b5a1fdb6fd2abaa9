/*
 * Renders class_7260 entities with the class_7287 renderer, then scales the matrices by
 * wardenScale, clamped to 0.2..5.0, after the superclass's own method_4042 step; a scale of
 * exactly 1 adds nothing.
 */
package com.elsanor.client;

import com.elsanor.ElsaNor;

import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_7260;
import net.minecraft.class_7287;

/** Warden renderer that applies the configured global scale. */
public class ScaledWardenRenderer extends class_7287 {

    public ScaledWardenRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    protected void method_4042(class_7260 entity, class_4587 matrices, float amount) {
        super.method_4042(entity, matrices, amount);
        float s = (float) Math.max(0.2, Math.min(5.0, ElsaNor.CONFIG.wardenScale));
        if (s != 1.0F) matrices.method_22905(s, s, s);
    }
}
