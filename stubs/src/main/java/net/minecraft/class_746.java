// Stand-in for the game's ClientPlayerEntity: follows the server player's place each tick and
// keeps its own rotation; messages to it are shown on the client.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 extends class_1657 {
    public final List<String> messages = new ArrayList<>();

    public class_746(class_1937 world) { super(world); }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add((overlay ? "action bar: " : "chat: ") + message.getString());
    }

    void follow(class_3222 player) {
        world = player.method_37908();
        setPosition(player.method_23317(), player.method_23318(), player.method_23321());
    }
}
