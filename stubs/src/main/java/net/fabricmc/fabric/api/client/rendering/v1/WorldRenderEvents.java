// Stand-in for Fabric API's WorldRenderEvents: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    private WorldRenderEvents() {}

    public static final Event<Start> START = new Event<>(handlers -> context -> {
        for (Start h : handlers) h.onStart(context);
    });

    @FunctionalInterface
    public interface Start {
        void onStart(WorldRenderContext context);
    }
}
