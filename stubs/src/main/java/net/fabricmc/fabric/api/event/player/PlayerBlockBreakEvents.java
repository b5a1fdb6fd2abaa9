// Stand-in for Fabric API's PlayerBlockBreakEvents: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    private PlayerBlockBreakEvents() {}

    /** Any handler returning false cancels the break. */
    public static final Event<Before> BEFORE = new Event<>(handlers -> (world, player, pos, state, blockEntity) -> {
        for (Before h : handlers) {
            if (!h.allowBreak(world, player, pos, state, blockEntity)) return false;
        }
        return true;
    });

    @FunctionalInterface
    public interface Before {
        boolean allowBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
