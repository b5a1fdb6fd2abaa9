// Stand-in for the game's BlockEntity: only passed to the block break event, never read by the mod.
package net.minecraft;

public class class_2586 {}
