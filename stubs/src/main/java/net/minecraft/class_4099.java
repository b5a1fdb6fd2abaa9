// Stand-in for the game's BlockPosLookTarget: a block to look at.
package net.minecraft;

public record class_4099(class_2338 pos) {
    @Override public String toString() { return pos.toString(); }
}
