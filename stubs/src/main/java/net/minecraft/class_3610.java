// Stand-in for the game's FluidState: here every block is dry.
package net.minecraft;

public final class class_3610 {
    static final class_3610 EMPTY = new class_3610();

    public boolean method_15769() { return this == EMPTY; }
}
