/*
 * Builds the /wn command tree with Brigadier. A bare /wn prints help, status has no permission
 * check, and each other subcommand is gated by allowed. Settings commands use the reflection
 * helpers on the shared ElsaNor.CONFIG, and set and reload then call HunterManager.applyConfig
 * with the server. The remaining subcommands pass the calling player to HunterManager or
 * Hallucination. Handlers return 1 on success and 0 after reporting an error.
 */
package com.elsanor;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** /wn: status and in-game config changes. Op level 2+, or the single-player host. */
public final class NightmareCommands {
	private NightmareCommands() {}

	/**
	 * Op level 2 or higher, or the player hosting the world, which covers a single-player host
	 * without cheats but not the guests of a world opened to LAN.
	 */
	private static boolean allowed(class_2168 src) {
		// The player is null when the source is not a player. Because && binds before ||, only the
		// level check can grant access in that case.
		class_3222 player = src.method_44023();
		return src.method_9259(2) || player != null && src.method_9211().method_19466(player.method_7334());
	}

	public static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("wn")
			.executes(NightmareCommands::help)
			.then(class_2170.method_9247("status").executes(ctx -> {
				class_3222 player = ctx.getSource().method_9207();
				ctx.getSource().method_9226(() -> class_2561.method_43470(
					HunterManager.status(ctx.getSource().method_9211(), player)).method_27692(class_124.field_1062), false);
				return 1;
			}))
			.then(class_2170.method_9247("list").requires(NightmareCommands::allowed).executes(ctx -> {
				// Each setting goes out as its own message. The value is wrapped in String.valueOf
				// because get returns null when a field cannot be read.
				for (String key : ModConfig.keys()) {
					String value = ElsaNor.CONFIG.get(key);
					ctx.getSource().method_9226(() -> class_2561.method_43470(key + " = ").method_27692(class_124.field_1080)
						.method_10852(class_2561.method_43470(String.valueOf(value)).method_27692(class_124.field_1075)), false);
				}
				return 1;
			}))
			.then(class_2170.method_9247("get").requires(NightmareCommands::allowed)
				.then(class_2170.method_9244("key", StringArgumentType.word())
					.suggests((ctx, builder) -> class_2172.method_9265(ModConfig.keys(), builder))
					.executes(ctx -> {
						// word() stops at the first space, which suits field names. An unknown
						// name is reported as an error and returns 0.
						String key = StringArgumentType.getString(ctx, "key");
						String value = ElsaNor.CONFIG.get(key);
						if (value == null) {
							ctx.getSource().method_9213(class_2561.method_43470("Unknown setting: " + key));
							return 0;
						}
						ctx.getSource().method_9226(() -> class_2561.method_43470(key + " = " + value).method_27692(class_124.field_1075), false);
						return 1;
					})))
			.then(class_2170.method_9247("set").requires(NightmareCommands::allowed)
				.then(class_2170.method_9244("key", StringArgumentType.word())
					.suggests((ctx, builder) -> class_2172.method_9265(ModConfig.keys(), builder))
					.then(class_2170.method_9244("value", StringArgumentType.greedyString())
						.executes(ctx -> {
							String key = StringArgumentType.getString(ctx, "key");
							String value = StringArgumentType.getString(ctx, "value");
							// A null result means set has already saved the file. Any message
							// means nothing changed, so applyConfig is skipped.
							String err = ElsaNor.CONFIG.set(key, value);
							if (err != null) {
								ctx.getSource().method_9213(class_2561.method_43470(err));
								return 0;
							}
							HunterManager.applyConfig(ctx.getSource().method_9211());
							// Reading the value back shows the stored form rather than the typed
							// text. For example, "/wn set allowSleeping yes" reports allowSleeping
							// = true.
							String newValue = ElsaNor.CONFIG.get(key);
							ctx.getSource().method_9226(() -> class_2561.method_43470("Set " + key + " = " + newValue)
								.method_27692(class_124.field_1060), true);
							return 1;
						}))))
			.then(class_2170.method_9247("reload").requires(NightmareCommands::allowed).executes(ctx -> {
				// load returns a new object and rewrites the file. The static field is swapped
				// before applyConfig runs, and anything still holding the old instance keeps its
				// old values.
				ElsaNor.CONFIG = ModConfig.load();
				HunterManager.applyConfig(ctx.getSource().method_9211());
				ctx.getSource().method_9226(() -> class_2561.method_43470("Warden Nightmare config reloaded.")
					.method_27692(class_124.field_1060), true);
				return 1;
			}))
			.then(class_2170.method_9247("ping").requires(NightmareCommands::allowed).executes(ctx -> {
				HunterManager.forcePing(ctx.getSource().method_9211(), ctx.getSource().method_9207());
				return 1;
			}))
			.then(class_2170.method_9247("hallucinate").requires(NightmareCommands::allowed).executes(ctx -> {
				class_3222 player = ctx.getSource().method_9207();
				NightmareState state = NightmareState.of(ctx.getSource().method_9211());
				// state.get creates an empty PlayerData when this player has none yet, so a
				// non-null record is always passed.
				Hallucination.start(ctx.getSource().method_9211(), state, state.get(player.method_5667()), player);
				return 1;
			}))
			.then(class_2170.method_9247("reset").requires(NightmareCommands::allowed).executes(ctx -> {
				HunterManager.resetPlayer(ctx.getSource().method_9211(), ctx.getSource().method_9207());
				ctx.getSource().method_9226(() -> class_2561.method_43470("The nightmare starts again...")
					.method_27692(class_124.field_1079), false);
				return 1;
			}))
		);
	}

	private static int help(CommandContext<class_2168> ctx) {
		// Nothing generates this text from the tree, so a new subcommand needs its own line here.
		String[] lines = {
			"/wn status - warden distance & next location update",
			"/wn list - show all settings",
			"/wn set <setting> <value> - change a setting",
			"/wn get <setting> - show one setting",
			"/wn reload - reload the config file",
			"/wn ping - warden learns your position now",
			"/wn hallucinate - start a hallucination now",
			"/wn reset - restart the nightmare (intro again)"
		};
		ctx.getSource().method_9226(() -> class_2561.method_43470("=== Warden Nightmare ===")
			.method_27695(class_124.field_1079, class_124.field_1067), false);
		for (String line : lines) {
			ctx.getSource().method_9226(() -> class_2561.method_43470(line).method_27692(class_124.field_1080), false);
		}
		return 1;
	}
}
