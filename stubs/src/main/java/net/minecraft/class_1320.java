// Stand-in for the game's EntityAttribute: a named attribute.
package net.minecraft;

public record class_1320(String name) {
    @Override public String toString() { return name; }
}
