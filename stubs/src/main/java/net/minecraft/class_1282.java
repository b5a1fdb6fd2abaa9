// Stand-in for the game's DamageSource: what the damage is and who dealt it.
package net.minecraft;

public record class_1282(String name, class_1297 attacker) {}
