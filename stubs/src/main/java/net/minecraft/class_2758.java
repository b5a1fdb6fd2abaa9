// Stand-in for the game's IntProperty: a named whole-number block property.
package net.minecraft;

public class class_2758 {
    final String name;

    public class_2758(String name) { this.name = name; }
}
