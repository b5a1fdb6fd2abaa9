/*
 * Creates and registers the mod's sound events when the class is first loaded. Each constant is
 * built by reg from an identifier in the "warden_nightmare" namespace, and the empty init exists
 * only to trigger that loading.
 */
package com.elsanor;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSounds {
	public static final class_3414 HEARTBEAT = reg("heartbeat");
	public static final class_3414 BREATHING = reg("breathing");
	public static final class_3414 DRONE = reg("drone");
	public static final class_3414 STINGER = reg("stinger");
	public static final class_3414 WHISPER = reg("whisper");
	public static final class_3414 RUMBLE = reg("rumble");
	public static final class_3414 FLICKER = reg("flicker");
	public static final class_3414 HOLLOW = reg("hollow");
	public static final class_3414 STATIC = reg("static");
	public static final class_3414 SCARE = reg("scare");
	public static final class_3414 CLICK = reg("click");

	private ModSounds() {}

	private static class_3414 reg(String name) {
		// The same identifier serves as the registration key and builds the sound event itself.
		class_2960 id = new class_2960("warden_nightmare", name);
		return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
	}

	/** Forces class loading so the sound events register. */
	public static void init() {}
}
