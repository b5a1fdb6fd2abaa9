// Stand-in for the game's Heightmap: the heightmap type the mod asks for.
package net.minecraft;

public final class class_2902 {
    /** Stand-in for Heightmap.Type. */
    public enum class_2903 { field_13203 }
}
