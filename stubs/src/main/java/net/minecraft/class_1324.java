// Stand-in for the game's EntityAttributeInstance: an attribute's base value on one entity.
package net.minecraft;

public class class_1324 {
    private double base;

    class_1324(double base) { this.base = base; }

    public double method_6201() { return base; }

    public void method_6192(double value) { base = value; }

    @Override public String toString() { return String.valueOf(base); }
}
