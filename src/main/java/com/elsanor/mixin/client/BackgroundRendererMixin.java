package com.elsanor.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.elsanor.client.ClientEffects;

import net.minecraft.class_4184;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pulls the terrain fog closer when the client effects request a fog end
 * nearer than the one already applied.
 */
@Mixin(class_758.class)
public abstract class BackgroundRendererMixin {

    /**
     * With require = 0, a missing target lets loading continue, and the fog change simply never
     * applies.
     */
    @Inject(method = "method_3211", at = @At("TAIL"), require = 0)
    private static void elsanor$thickFog(class_4184 camera, class_758.class_4596 fogType,
                                                  float viewDistance, boolean thickFog, float tickDelta,
                                                  CallbackInfo ci) {
        // Only this one fog type is altered.
        if (fogType != class_758.class_4596.field_20946) return;
        float end = ClientEffects.fogEnd();
        // A negative value means no fog override is active
        if (end < 0) return;
        float currentEnd = RenderSystem.getShaderFogEnd();
        // The fog is only ever pulled nearer, never pushed farther out.
        if (end >= currentEnd) return;
        // Keeps the start at no more than a tenth of the end, so the fog ramps up gradually. For
        // example, an end of 20 gives a start of at most 2.
        RenderSystem.setShaderFogStart(Math.min(RenderSystem.getShaderFogStart(), end * 0.1F));
        RenderSystem.setShaderFogEnd(end);
    }
}
