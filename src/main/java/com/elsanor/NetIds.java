/*
 * Constants shared by both sides of the mod's networking: three channel identifiers in the
 * "warden_nightmare" namespace, plus byte codes naming Warden modes and events.
 */
package com.elsanor;

import net.minecraft.class_2960;

/** Shared packet ids and mode constants. */
public final class NetIds {
	private NetIds() {}

	public static final class_2960 STATE = new class_2960("warden_nightmare", "state");
	public static final class_2960 EVENT = new class_2960("warden_nightmare", "event");
	public static final class_2960 FLASHLIGHT = new class_2960("warden_nightmare", "flashlight");

	/**
	 * Sender and receiver compare these raw bytes, so each value must stay distinct within its
	 * group. Here 0 means no mode.
	 */
	public static final byte MODE_NONE = 0;
	public static final byte MODE_HUNTING = 1;
	public static final byte MODE_SEARCHING = 2;
	public static final byte MODE_CHASING = 3;
	public static final byte MODE_CALM = 4;
	public static final byte MODE_HOLLOW = 5;

	/**
	 * Event codes start at 1 and run without gaps to 12.
	 */
	public static final byte EVENT_INTRO_TITLE = 1;
	public static final byte EVENT_EMERGE = 2;
	public static final byte EVENT_BOOM = 3;
	public static final byte EVENT_PING = 4;
	public static final byte EVENT_WIN = 5;
	public static final byte EVENT_FLICKER = 6;
	public static final byte EVENT_BLACKOUT = 7;
	public static final byte EVENT_WAKE = 8;
	public static final byte EVENT_APPARITION = 9;
	public static final byte EVENT_LIGHT_FLICKER = 10;
	public static final byte EVENT_STALKER = 11;
	public static final byte EVENT_LIGHT_DEAD = 12;
}
