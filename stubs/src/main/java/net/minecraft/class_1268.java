// Stand-in for the game's Hand: only passed to block callbacks, never read by the mod.
package net.minecraft;

public enum class_1268 { MAIN_HAND }
