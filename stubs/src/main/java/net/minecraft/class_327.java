// Stand-in for the game's TextRenderer: only passed along to DrawContext, which draws with a plain font itself.
package net.minecraft;

public class class_327 {
}
