// Stand-in for the game's CommandRegistryAccess: only passed to command registration, never read by the mod.
package net.minecraft;

public class class_7157 {}
