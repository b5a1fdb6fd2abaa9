/*
 * Mixin invoker that exposes class_7260's inaccessible method_42211, so other code can call it on
 * a class_7260 instance cast to this interface.
 */
package com.elsanor.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_7260;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_7260.class)
public interface WardenInvoker {
    /**
     * The string must match the target's method name exactly, or the mixin fails to apply.
     */
    @Invoker("method_42211")
    void elsanor$removeSuspect(class_1297 entity);
}
