// Stand-in for the game's ServerCommandSource: the host (permission level 4), a LAN guest (0, not an
// operator) or the console (4).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    @Override public boolean method_9259(int level) {
        return level <= (player == null || server.method_19466(player.method_7334()) ? 4 : 0);
    }

    public MinecraftServer method_9211() { return server; }

    public class_3222 method_44023() { return player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * broadcastToOps is ignored here; in the game's source, when it is set, the feedback also goes
     * to the other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { tell("chat: " + feedback.get().getString()); }

    public void method_9213(class_2561 message) { tell("error: " + message.getString()); }

    private void tell(String line) {
        if (player != null) player.see(line);
        else System.out.println("[server] " + line);
    }
}
