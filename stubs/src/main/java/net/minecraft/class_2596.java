// Stand-in for the game's Packet: something sent to a player; its toString is the line the
// player is shown.
package net.minecraft;

public interface class_2596 {}
