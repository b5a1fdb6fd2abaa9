// Stand-in for the game's EntityPose.
package net.minecraft;

public enum class_4050 {
    /**
     * Only four poses exist here; the game's EntityPose has more.
     */
    field_18076("standing"), field_38097("roaring"), field_38099("emerging"), field_38100("digging");

    private final String shown;

    class_4050(String shown) { this.shown = shown; }

    @Override public String toString() { return shown; }
}
