// Stand-in for Mixin's CallbackInfo: handed to @Inject handlers, carries nothing here.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    /**
     * Mixin's own CallbackInfo takes a name and a cancellable flag.
     */
    public CallbackInfo() {}
}
