// Stand-in for the game's WardenEntity. Its one rule: with AI on, it takes as target the
// nearest survival-mode player in its world within 8 blocks, and drops one it no longer has
// there; it does not move by itself. It implements the mod's WardenInvoker, as the mixin makes
// the game's class do.
package net.minecraft;

import com.elsanor.mixin.WardenInvoker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_7260 extends class_1308 implements WardenInvoker {
    private final Map<UUID, Integer> ignored = new HashMap<>();

    public class_7260(class_1937 world) { super(class_1299.field_38095, world); }

    /** Drops the entity as target and keeps it off for 20 ticks. */
    public void method_42211(class_1297 entity) {
        if (target == entity) target = null;
        ignored.put(entity.method_5667(), 20);
    }

    @Override
    public void elsanor$removeSuspect(class_1297 entity) { method_42211(entity); }

    @Override
    void tick() {
        super.tick();
        ignored.replaceAll((id, ticks) -> ticks - 1);
        ignored.values().removeIf(ticks -> ticks <= 0);
        class_3222 nearest = null;
        if (!isAiDisabled()) {
            for (class_3222 p : world.players) {
                // The game's warden picks targets by anger it builds up, and also attacks mobs,
                // not just the nearest survival player.
                if (p.gameMode == class_1657.GameMode.SURVIVAL && !p.method_29504() && !ignored.containsKey(p.method_5667())
                        && p.method_5739(this) <= 8 && (nearest == null || p.method_5739(this) < nearest.method_5739(this))) {
                    nearest = p;
                }
            }
        }
        target = nearest;
    }
}
