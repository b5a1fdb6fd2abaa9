// Stand-in for Fabric API's EntitySleepEvents: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_2338;

public final class EntitySleepEvents {
    private EntitySleepEvents() {}

    /** The first non-null reason wins; null means no handler objects. */
    public static final Event<AllowSleeping> ALLOW_SLEEPING = new Event<>(handlers -> (player, sleepingPos) -> {
        for (AllowSleeping h : handlers) {
            class_1657.class_1658 reason = h.sleepObjection(player, sleepingPos);
            if (reason != null) return reason;
        }
        return null;
    });

    @FunctionalInterface
    public interface AllowSleeping {
        class_1657.class_1658 sleepObjection(class_1657 player, class_2338 sleepingPos);
    }
}
