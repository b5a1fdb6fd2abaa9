// Stand-in for the game's TitleScreen: a plain screen with no widgets of its own.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super("TitleScreen");
    }
}
