// Stand-in for the game's Block: an id, a hardness and a full or empty collision shape.
package net.minecraft;

public class class_2248 {
    final String id;
    final float hardness;
    final boolean collides;
    private final class_2680 defaultState;

    class_2248(String id, float hardness, boolean collides) {
        this.id = id;
        this.hardness = hardness;
        this.collides = collides;
        this.defaultState = new class_2680(this, null, null);
    }

    public class_2680 method_9564() { return defaultState; }
}
