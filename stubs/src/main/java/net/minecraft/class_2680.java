// Stand-in for the game's BlockState: a block, with the one property value a light block carries.
package net.minecraft;

public class class_2680 {
    final class_2248 block;
    private final class_2758 property;
    private final Comparable<?> value;

    class_2680(class_2248 block, class_2758 property, Comparable<?> value) {
        this.block = block;
        this.property = property;
        this.value = value;
    }

    public class_2680 method_11657(class_2758 property, Comparable<?> value) { return new class_2680(block, property, value); }

    public boolean method_26215() { return block == class_2246.field_10124; }

    public boolean method_27852(class_2248 other) { return block == other; }

    public float method_26214(class_1937 world, class_2338 pos) { return block.hardness; }

    public class_265 method_26220(class_1937 world, class_2338 pos) { return block.collides ? class_265.FULL : class_265.EMPTY; }

    /**
     * A skull counts as a solid block here, but not in the game.
     */
    public boolean method_26212(class_1937 world, class_2338 pos) { return block.collides; }

    /** No block here holds a fluid. */
    public class_3610 method_26227() { return class_3610.EMPTY; }

    /** The property's value, or -1 when the state has none. */
    public int level() { return value == null ? -1 : (Integer) value; }

    @Override public String toString() { return block.id + (property == null ? "" : "[" + property.name + "=" + value + "]"); }
}
