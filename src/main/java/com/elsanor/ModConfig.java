/*
 * Holds every tunable option as a public field and stores them as pretty-printed JSON in the
 * Fabric config directory through Gson. load builds an instance from the file or from the field
 * defaults, then always rewrites the file, so options added after the file was written show up
 * with their defaults. The command layer reaches fields by name through reflection. keys lists the
 * public, non-static, non-final fields, and get renders one as text. set parses text by the
 * field's type and saves the whole object on success.
 */
package com.elsanor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/** Config loaded from config/warden_nightmare.json. */
public class ModConfig {
	// Which worlds
	public boolean activeInAllWorlds = false;
	public String worldNameTrigger = "Warden Nightmare";

	// Overall rules
	public boolean forceHardDifficulty = true;
	public boolean startAtNight = true;
	public boolean startWithStorm = true;
	public boolean allowSleeping = false;
	public boolean stopAfterDragonKilled = true;

	// The Warden
	public boolean wardenInvulnerable = true;
	public boolean wardenNeverDespawns = true;
	public int respawnAfterDeathSeconds = 45;
	public double wardenMaxHealth = 500.0;
	public double wardenAttackDamage = 30.0;

	// Pacing
	public double wardenBaseSpeed = 0.30;
	public double speedIncreasePerPing = 0.004;
	public double wardenMaxSpeed = 0.40;
	public int huntSpeedBoostLevel = 1;

	// Breaking and following
	public boolean wardenBreaksBlocks = true;
	public double wardenMaxBreakHardness = 25.0;
	public boolean followIntoNether = true;
	public boolean followIntoEnd = true;

	// Finding you
	public int locationUpdateSeconds = 300;
	public int searchRadius = 14;
	public int relocateDistance = 128;
	public int relocateMinSpawnDistance = 34;
	public int relocateMaxSpawnDistance = 54;

	// Warnings
	public boolean warnOnLocationUpdate = true;
	public boolean showCountdown = false;
	public boolean distantRoars = true;
	public int darknessRadius = 40;

	// The emergence
	public boolean playIntro = true;
	public int introGraceSeconds = 15;
	public int respawnGraceSeconds = 25;
	public double introKnockback = 3.0;
	public double introDamage = 4.0;

	// What the Warden knows
	public boolean breakBlocksOnlyWhenItKnows = true;
	public int exactKnowledgeSeconds = 90;

	// Your flashlight
	public boolean flashlightEnabled = true;
	public int flashlightRange = 28;
	public int flashlightBatterySeconds = 180;
	public int flashlightRechargeSeconds = 240;
	public int flashlightFlickerDistance = 28;

	// The stalker
	public boolean stalkerChat = true;
	public String stalkerName = "";
	public int stalkerChatMinSeconds = 60;
	public int stalkerChatMaxSeconds = 160;
	public int distanceReportMinSeconds = 120;
	public int distanceReportMaxSeconds = 300;
	public boolean hallucinations = true;
	public int hallucinationMinSeconds = 480;
	public int hallucinationMaxSeconds = 960;
	public int hallucinationTriggerDistance = 40;
	public int hallucinationDurationSeconds = 60;

	// Presentation
	public boolean screenShake = true;
	public double shakeStrength = 1.0;
	public boolean heartbeatSound = true;
	public boolean breathingSound = true;
	public boolean ambientHorrorSounds = true;
	public double effectsVolume = 1.0;
	public boolean darkVignette = true;
	public boolean thickFog = true;
	public double wardenScale = 1.6;
	public int effectsMaxDistance = 64;

	/**
	 * Shared by load and save; pretty printing indents the output so the file stays readable by
	 * hand.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public static Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve("warden_nightmare.json");
	}

	public static ModConfig load() {
		Path path = path();
		ModConfig cfg = null;
		// A missing file skips reading. An unreadable or malformed file is logged, and defaults
		// are used instead.
		if (Files.exists(path)) {
			try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
				// Gson builds the object through the no-arg constructor, so keys absent from the
				// JSON keep their field initializer values. An empty file makes fromJson return
				// null.
				cfg = GSON.fromJson(reader, ModConfig.class);
			} catch (Exception e) {
				ElsaNor.LOGGER.error("Could not read warden_nightmare.json, using defaults", e);
			}
		}
		if (cfg == null) cfg = new ModConfig();
		// When parsing failed, this save replaces the file on disk with the defaults.
		cfg.save(); // writes missing new options, keeps existing values
		return cfg;
	}

	public void save() {
		try {
			// The directory is created first so the writer cannot fail on a missing parent. Any
			// I/O error is only logged, and callers get no signal that the save failed.
			Files.createDirectories(path().getParent());
			try (Writer writer = Files.newBufferedWriter(path(), StandardCharsets.UTF_8)) {
				GSON.toJson(this, writer);
			}
		} catch (Exception e) {
			ElsaNor.LOGGER.error("Could not save warden_nightmare.json", e);
		}
	}

	// Reflection access for the /wn commands.

	public static List<String> keys() {
		List<String> out = new ArrayList<>();
		// GSON is left out because it is static. The names come in whatever order reflection
		// returns, which the JDK does not guarantee.
		for (Field field : ModConfig.class.getDeclaredFields()) {
			if (isSetting(field)) out.add(field.getName());
		}
		return out;
	}

	private static boolean isSetting(Field field) {
		int modifiers = field.getModifiers();
		return Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers);
	}

	/** String value of a setting, or null if it doesn't exist. */
	public String get(String key) {
		try {
			// getField sees only public fields, so private members such as GSON are already
			// unknown. A null or unknown key ends in the catch and yields null, while a null
			// String field comes back as the text "null".
			Field field = ModConfig.class.getField(key);
			if (!isSetting(field)) return null;
			return String.valueOf(field.get(this));
		} catch (Exception e) {
			return null;
		}
	}

	/** Sets a setting; returns an error message, or null on success (already saved). */
	public String set(String key, String value) {
		Field field;
		try {
			field = ModConfig.class.getField(key);
		} catch (NoSuchFieldException e) {
			return "Unknown setting: " + key;
		}
		// Uses the same filter as keys, so only listed names can be changed.
		if (!isSetting(field)) return "Unknown setting: " + key;
		try {
			Class<?> type = field.getType();
			// Trimming is used only for parsing; String fields keep the value exactly as typed,
			// surrounding spaces included.
			String trimmed = value.trim();
			if (type == boolean.class) {
				// The words ignore case, so "Yes" or "ON" set true. Other input, such as "2",
				// leaves the field unchanged and returns an error.
				if (trimmed.equalsIgnoreCase("true") || trimmed.equals("1") || trimmed.equalsIgnoreCase("on") || trimmed.equalsIgnoreCase("yes")) {
					field.setBoolean(this, true);
				} else if (trimmed.equalsIgnoreCase("false") || trimmed.equals("0") || trimmed.equalsIgnoreCase("off") || trimmed.equalsIgnoreCase("no")) {
					field.setBoolean(this, false);
				} else {
					return "Expected true/false";
				}
			} else if (type == int.class) {
				// There is no range check, so any parsable int is stored, negatives included.
				// "1.5" or a value past Integer.MAX_VALUE throws NumberFormatException.
				field.setInt(this, Integer.parseInt(trimmed));
			} else if (type == double.class) {
				// Double.parseDouble accepts "NaN" and "Infinity", and the check below turns them
				// away.
				double number = Double.parseDouble(trimmed);
				// NaN and infinity have no JSON form: saving them would leave a broken file.
				if (!Double.isFinite(number)) return "Not a valid number: " + value;
				field.setDouble(this, number);
			} else if (type == float.class) {
				field.setFloat(this, Float.parseFloat(trimmed));
			} else if (type == String.class) {
				field.set(this, value);
			} else {
				return "Unsupported type";
			}
		} catch (NumberFormatException e) {
			return "Not a valid number: " + value;
		} catch (IllegalAccessException e) {
			return "Cannot change " + key;
		}
		// Reached only after a successful assignment, so failed input changes neither the field
		// nor the file.
		save();
		return null;
	}
}
