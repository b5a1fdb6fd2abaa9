// Stand-in for the game's Camera: only passed along to the fog code.
package net.minecraft;

public class class_4184 {
}
