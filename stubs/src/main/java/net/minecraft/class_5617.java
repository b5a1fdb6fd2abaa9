// Stand-in for the game's EntityRendererFactory: makes a warden renderer from a context.
package net.minecraft;

@FunctionalInterface
public interface class_5617 {
    class_7287 create(class_5618 context);

    class class_5618 {
    }
}
