// Stand-in for the game's WorldBorder: everything within 29,999,984 blocks.
package net.minecraft;

public class class_2784 {
    public boolean method_11952(class_2338 pos) {
        // Fixed size here; the game's border can shrink or move.
        return Math.abs(pos.method_10263()) <= 29_999_984 && Math.abs(pos.method_10260()) <= 29_999_984;
    }
}
