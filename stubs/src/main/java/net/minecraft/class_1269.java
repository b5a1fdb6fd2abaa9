// Stand-in for the game's ActionResult: the answers the mod's block callbacks give.
package net.minecraft;

public enum class_1269 { field_5811, field_5814, SUCCESS }
