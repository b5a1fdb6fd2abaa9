// Stand-in for Fabric API's AttackBlockCallback: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

@FunctionalInterface
public interface AttackBlockCallback {
    /** The first result other than PASS wins, else PASS. */
    Event<AttackBlockCallback> EVENT = new Event<>(handlers -> (player, world, hand, pos, direction) -> {
        for (AttackBlockCallback h : handlers) {
            class_1269 result = h.onAttackBlock(player, world, hand, pos, direction);
            if (result != class_1269.field_5811) return result;
        }
        return class_1269.field_5811;
    });

    class_1269 onAttackBlock(class_1657 player, class_1937 world, class_1268 hand, class_2338 pos, class_2350 direction);
}
