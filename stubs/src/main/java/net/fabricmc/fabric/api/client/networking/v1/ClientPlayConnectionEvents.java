// Stand-in for Fabric API's ClientPlayConnectionEvents: plain, just enough to run the mod here.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    public static final Event<Disconnect> DISCONNECT = new Event<>(handlers -> (handler, client) -> {
        for (Disconnect h : handlers) h.onDisconnect(handler, client);
    });

    @FunctionalInterface
    public interface Disconnect {
        void onDisconnect(class_634 handler, class_310 client);
    }
}
