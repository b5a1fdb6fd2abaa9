// Stand-in for the game's DamageSources: the damage sources the mod uses.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48821(class_1297 attacker) { return new class_1282("sonic_boom", attacker); }
}
