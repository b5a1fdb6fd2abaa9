// Stand-in for Fabric API's ServerPlayConnectionEvents: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    public static final Event<Disconnect> DISCONNECT = new Event<>(handlers -> (handler, server) -> {
        for (Disconnect h : handlers) h.onDisconnect(handler, server);
    });

    @FunctionalInterface
    public interface Disconnect {
        void onDisconnect(class_3244 handler, MinecraftServer server);
    }
}
