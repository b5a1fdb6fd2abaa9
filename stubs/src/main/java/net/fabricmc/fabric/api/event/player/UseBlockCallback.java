// Stand-in for Fabric API's UseBlockCallback: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3965;

@FunctionalInterface
public interface UseBlockCallback {
    /** The first result other than PASS wins, else PASS. */
    Event<UseBlockCallback> EVENT = new Event<>(handlers -> (player, world, hand, hitResult) -> {
        for (UseBlockCallback h : handlers) {
            class_1269 result = h.onUseBlock(player, world, hand, hitResult);
            if (result != class_1269.field_5811) return result;
        }
        return class_1269.field_5811;
    });

    class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult);
}
