// Stand-in for the game's SaveProperties: the level name.
package net.minecraft;

public record class_5219(String levelName) {
    public String method_150() { return levelName; }
}
