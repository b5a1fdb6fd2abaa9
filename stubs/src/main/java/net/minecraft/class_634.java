// Stand-in for the game's ClientPlayNetworkHandler: only passed to client callbacks, never read by the mod.
package net.minecraft;

public class class_634 {}
