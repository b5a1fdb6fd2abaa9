// Stand-in for Fabric API's ScreenEvents: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ScreenEvents {
    private static final Map<class_437, Event<AfterTick>> AFTER_TICK = new WeakHashMap<>();

    private ScreenEvents() {}

    public static final Event<AfterInit> AFTER_INIT = new Event<>(handlers -> (client, screen, scaledWidth, scaledHeight) -> {
        for (AfterInit h : handlers) h.afterInit(client, screen, scaledWidth, scaledHeight);
    });

    /** One event per screen, made the first time that screen is asked. */
    public static synchronized Event<AfterTick> afterTick(class_437 screen) {
        return AFTER_TICK.computeIfAbsent(screen, s -> new Event<>(handlers -> sc -> {
            for (AfterTick h : handlers) h.afterTick(sc);
        }));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterTick {
        void afterTick(class_437 screen);
    }
}
