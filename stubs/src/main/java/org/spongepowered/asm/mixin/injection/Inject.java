// Stand-in for Mixin's @Inject: marks a handler for a target method; kept at run time, the host reads it.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Inject {
    String[] method();

    At[] at();

    /**
     * Mixin's own require defaults to -1, leaving it to the config.
     */
    int require() default 1;
}
