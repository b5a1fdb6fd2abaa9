// Stand-in for Fabric API's ServerLifecycleEvents: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    public static final Event<ServerChange> SERVER_STARTED = create();
    public static final Event<ServerChange> SERVER_STOPPING = create();
    public static final Event<ServerChange> SERVER_STOPPED = create();

    private static Event<ServerChange> create() {
        return new Event<>(handlers -> server -> {
            for (ServerChange h : handlers) h.onServer(server);
        });
    }

    /**
     * Fabric API gives each of these events its own handler interface.
     */
    @FunctionalInterface
    public interface ServerChange {
        void onServer(MinecraftServer server);
    }
}
