// Stand-in for the game's ServerPlayNetworkHandler: a player's connection. It keeps a line for
// everything the player is sent, and the client connected through it, if any.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    public class_3222 field_14140;
    public class_310 client;
    public final List<String> seen = new ArrayList<>();

    /**
     * Only records the packet, unlike the game, which sends it.
     */
    public void method_14364(class_2596 packet) { seen.add(packet.toString()); }
}
