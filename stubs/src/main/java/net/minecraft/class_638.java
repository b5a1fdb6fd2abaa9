// Stand-in for the game's ClientWorld: the world the client shows.
package net.minecraft;

public record class_638(class_3218 world) {}
