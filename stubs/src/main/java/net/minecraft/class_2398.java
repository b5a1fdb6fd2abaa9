// Stand-in for the game's ParticleTypes: the particle the mod spawns.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_38908 = new class_2394("minecraft:sonic_boom");
}
