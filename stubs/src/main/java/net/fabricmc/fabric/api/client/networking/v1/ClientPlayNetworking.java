// Stand-in for Fabric API's ClientPlayNetworking: client receivers by channel; sending hands a copy to the server's receiver at once.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    /** False when a receiver is already registered for id. */
    public static boolean registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** True when the client plays on a server that registered a receiver for id. */
    public static boolean canSend(class_2960 id) {
        class_310 client = class_310.method_1551();
        return client != null && client.connectedPlayer() != null && ServerPlayNetworking.receiver(id) != null;
    }

    /** Hands a copy of the bytes to the server's receiver, as sent by the player this client plays as. */
    public static void send(class_2960 id, class_2540 buf) {
        // Fabric throws when not in game; this drops silently.
        if (!canSend(id)) return;
        class_3222 player = class_310.method_1551().connectedPlayer();
        // Runs here at once; Fabric delivers it over the network.
        ServerPlayNetworking.receiver(id).receive(player.method_5682(), player, player.field_13987,
                new class_2540(buf.bytes()), new PacketSender() {});
    }

    /** Host: the client receiver registered for id, or null when none. */
    public static PlayChannelHandler receiver(class_2960 id) {
        return RECEIVERS.get(id);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
