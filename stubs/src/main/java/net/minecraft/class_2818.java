// Stand-in for the game's WorldChunk: a loaded 16x16 column.
package net.minecraft;

public record class_2818(int x, int z) {}
