// Stand-in for the game's Difficulty.
package net.minecraft;

public enum class_1267 {
    PEACEFUL, EASY, NORMAL, field_5807;

    @Override public String toString() { return this == field_5807 ? "HARD" : name(); }
}
