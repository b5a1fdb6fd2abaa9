// Stand-in for Fabric API's ServerPlayNetworking: server receivers by channel; sending hands a copy to the client's receiver at once.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    /** False when a receiver is already registered for id. */
    public static boolean registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** True when the player's network handler has a connected client that registered a receiver for id. */
    public static boolean canSend(class_3222 player, class_2960 id) {
        return player.field_13987 != null && player.field_13987.client != null
                && ClientPlayNetworking.receiver(id) != null;
    }

    /** Records the packet as a line the player was sent, then hands a copy of its bytes to the client's receiver. */
    public static void send(class_3222 player, class_2960 id, class_2540 buf) {
        // Fabric records nothing; here the bytes become a line, e.g. 1 and 255 give " 01 ff".
        byte[] bytes = buf.bytes();
        StringBuilder line = new StringBuilder("packet ").append(id);
        for (byte b : bytes) line.append(' ').append(String.format("%02x", b & 0xFF));
        player.see(line.toString());
        if (canSend(player, id)) {
            ClientPlayNetworking.receiver(id).receive(player.field_13987.client, new class_634(),
                    new class_2540(bytes), new PacketSender() {});
        }
    }

    /** Host: the server receiver registered for id, or null when none. */
    public static PlayChannelHandler receiver(class_2960 id) {
        return RECEIVERS.get(id);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
