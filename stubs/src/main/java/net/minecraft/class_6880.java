// Stand-in for the game's RegistryEntry: a reference to a registered value.
package net.minecraft;

public record class_6880<T>(T value) {}
