// Stand-in for the game's LightBlock: its light level property.
package net.minecraft;

public class class_6089 {
    public static final class_2758 field_31187 = new class_2758("level");
}
