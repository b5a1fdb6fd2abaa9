// Stand-in for Mixin's @Invoker: names the target method an interface method calls; kept at run time.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Invoker {
    /**
     * Required here; Mixin's own value is optional, defaulting to an empty string.
     */
    String value();
}
