// Stand-in for the game's Unit: a memory value that only says "present".
package net.minecraft;

public enum class_3902 { field_17274 }
