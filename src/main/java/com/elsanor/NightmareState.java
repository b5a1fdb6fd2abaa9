/*
 * Keeps the nightmare's world-wide flags, plus one PlayerData record per player UUID, as saved
 * data named "warden_nightmare" in the overworld's storage. of looks the object up: fromNbt
 * rebuilds it from a compound, and the no-arg constructor supplies a fresh one. method_75 writes
 * it back. PlayerData splits into fields that write and read carry across a save, and runtime
 * fields that restart at their initializers after each load. Callers reach per-player records
 * through get, which creates one on first use.
 */
package com.elsanor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.server.MinecraftServer;

/** Persistent nightmare state, saved with the overworld so it survives restarts. */
public class NightmareState extends class_18 {
	public boolean initialized;
	public boolean won;
	public boolean dragonDead;
	public long ticks;
	public String stalkerName;
	/**
	 * Saved as a list of string tags and read back in the same order.
	 */
	public final List<String> leftoverLights = new ArrayList<>();
	/**
	 * Keyed by player UUID and saved under each UUID's string form.
	 */
	public final Map<UUID, PlayerData> players = new HashMap<>();

	public static class PlayerData {
		public UUID wardenId;
		public boolean introDone;
		public class_2338 lastKnown;
		public long nextPing;
		public int pings;
		public long deadUntil;
		public long graceUntil;
		public boolean relocateFar;
		public boolean stalkerJoined;
		public long stalkerJoinAt;
		public long nextChatAt;
		public long nextDistanceAt;
		public class_2338 lastPingPos;
		/**
		 * read overwrites this only when a pingTick tag exists, so a record without one keeps this
		 * starting value.
		 */
		public long lastPingTick = -100000;
		public int halluPhase;
		public long halluEnd;
		public long nextHalluAt;
		public String returnDim;
		public double returnX, returnY, returnZ;
		public float returnYaw, returnPitch;

		// Runtime-only fields, not written to NBT
		public int introTick = -1;
		public class_2338 searchTarget;
		public long searchChangeAt;
		public long nextRoar;
		public long nextAmbientCheck;
		public double lastX, lastY, lastZ;
		public int stuckChecks;
		public class_2338 currentGoal;
		public long lastSpawnTick = -1000;
		public byte mode;
		public boolean wasChasing;
		public float lastDistance = -1.0F;
		public int halluTimer;
		public UUID apparitionId;
		public long apparitionAt;
		public long nextHollowSound;
		public boolean scared;

		class_2487 write() {
			class_2487 nbt = new class_2487();
			// Nullable fields are written only when set, and read checks for the key before
			// restoring them.
			if (wardenId != null) nbt.method_25927("warden", wardenId);
			nbt.method_10556("intro", introDone);
			// Block positions are packed into one long here and unpacked with method_10092 in
			// read.
			if (lastKnown != null) nbt.method_10544("last", lastKnown.method_10063());
			nbt.method_10544("nextPing", nextPing);
			nbt.method_10569("pings", pings);
			nbt.method_10544("deadUntil", deadUntil);
			nbt.method_10544("grace", graceUntil);
			nbt.method_10556("relocateFar", relocateFar);
			nbt.method_10556("stalkerJoined", stalkerJoined);
			nbt.method_10544("stalkerJoinAt", stalkerJoinAt);
			nbt.method_10544("nextChatAt", nextChatAt);
			nbt.method_10544("nextDistanceAt", nextDistanceAt);
			if (lastPingPos != null) nbt.method_10544("pingPos", lastPingPos.method_10063());
			nbt.method_10544("pingTick", lastPingTick);
			nbt.method_10569("halluPhase", halluPhase);
			nbt.method_10544("halluEnd", halluEnd);
			nbt.method_10544("nextHallu", nextHalluAt);
			// The return point is stored as a group keyed on returnDim; without a dimension, no
			// coordinates or angles are saved.
			if (returnDim != null) {
				nbt.method_10582("retDim", returnDim);
				nbt.method_10549("retX", returnX);
				nbt.method_10549("retY", returnY);
				nbt.method_10549("retZ", returnZ);
				nbt.method_10548("retYaw", returnYaw);
				nbt.method_10548("retPitch", returnPitch);
			}
			return nbt;
		}

		static PlayerData read(class_2487 nbt) {
			PlayerData data = new PlayerData();
			if (nbt.method_25928("warden")) data.wardenId = nbt.method_25926("warden");
			// Tags that write always emits are read without a presence check.
			data.introDone = nbt.method_10577("intro");
			if (nbt.method_10545("last")) data.lastKnown = class_2338.method_10092(nbt.method_10537("last"));
			data.nextPing = nbt.method_10537("nextPing");
			data.pings = nbt.method_10550("pings");
			data.deadUntil = nbt.method_10537("deadUntil");
			data.graceUntil = nbt.method_10537("grace");
			data.relocateFar = nbt.method_10577("relocateFar");
			data.stalkerJoined = nbt.method_10577("stalkerJoined");
			data.stalkerJoinAt = nbt.method_10537("stalkerJoinAt");
			data.nextChatAt = nbt.method_10537("nextChatAt");
			data.nextDistanceAt = nbt.method_10537("nextDistanceAt");
			if (nbt.method_10545("pingPos")) data.lastPingPos = class_2338.method_10092(nbt.method_10537("pingPos"));
			if (nbt.method_10545("pingTick")) data.lastPingTick = nbt.method_10537("pingTick");
			data.halluPhase = nbt.method_10550("halluPhase");
			data.halluEnd = nbt.method_10537("halluEnd");
			data.nextHalluAt = nbt.method_10537("nextHallu");
			// Mirrors write: coordinates and angles are read only when the dimension is present,
			// otherwise they stay 0.
			if (nbt.method_10545("retDim")) {
				data.returnDim = nbt.method_10558("retDim");
				data.returnX = nbt.method_10574("retX");
				data.returnY = nbt.method_10574("retY");
				data.returnZ = nbt.method_10574("retZ");
				data.returnYaw = nbt.method_10583("retYaw");
				data.returnPitch = nbt.method_10583("retPitch");
			}
			return data;
		}
	}

	public PlayerData get(UUID player) {
		// computeIfAbsent stores a new record on first lookup. Even a read-only query therefore
		// adds the player to the map, and so to the next save.
		return players.computeIfAbsent(player, id -> new PlayerData());
	}

	@Override
	public class_2487 method_75(class_2487 nbt) {
		nbt.method_10556("initialized", initialized);
		nbt.method_10556("won", won);
		nbt.method_10556("dragonDead", dragonDead);
		nbt.method_10544("ticks", ticks);
		// Left out when null, in which case fromNbt leaves stalkerName null as well.
		if (stalkerName != null) nbt.method_10582("stalkerName", stalkerName);
		class_2499 lights = new class_2499();
		for (String light : leftoverLights) lights.add(class_2519.method_23256(light));
		nbt.method_10566("lights", lights);
		class_2487 playerStates = new class_2487();
		for (Map.Entry<UUID, PlayerData> entry : players.entrySet()) {
			// Each player becomes a child compound keyed by UUID.toString(), which fromNbt parses
			// back with UUID.fromString.
			playerStates.method_10566(entry.getKey().toString(), entry.getValue().write());
		}
		nbt.method_10566("players", playerStates);
		return nbt;
	}

	public static NightmareState fromNbt(class_2487 nbt) {
		NightmareState state = new NightmareState();
		state.initialized = nbt.method_10577("initialized");
		state.won = nbt.method_10577("won");
		state.dragonDead = nbt.method_10577("dragonDead");
		state.ticks = nbt.method_10537("ticks");
		if (nbt.method_10545("stalkerName")) state.stalkerName = nbt.method_10558("stalkerName");
		// 8 = string tag type
		class_2499 lights = nbt.method_10554("lights", 8);
		for (int i = 0; i < lights.size(); i++) state.leftoverLights.add(lights.method_10608(i));
		class_2487 playerStates = nbt.method_10562("players");
		for (String key : playerStates.method_10541()) {
			try {
				// A key that is not a valid UUID makes UUID.fromString throw
				// IllegalArgumentException. That entry is skipped and the rest still load.
				state.players.put(UUID.fromString(key), PlayerData.read(playerStates.method_10562(key)));
			} catch (IllegalArgumentException ignored) {
			}
		}
		return state;
	}

	public static NightmareState of(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(
			NightmareState::fromNbt, NightmareState::new, "warden_nightmare");
	}
}
