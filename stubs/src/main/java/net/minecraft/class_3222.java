// Stand-in for the game's ServerPlayerEntity: a player on the server, sent lines through its
// connection.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;
    private final String name;

    public class_3222(class_3218 world, String name, UUID uuid, class_3244 connection) {
        super(world);
        this.name = name;
        this.uuid = uuid;
        this.field_13987 = connection;
        connection.field_14140 = this;
    }

    public String name() { return name; }

    public GameProfile method_7334() { return new GameProfile(name); }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_3218 method_51469() { return (class_3218) world; }

    /** Records a line the player was sent. */
    public void see(String line) { field_13987.seen.add(line); }

    public void method_7353(class_2561 message, boolean overlay) {
        see((overlay ? "action bar: " : "chat: ") + message.getString());
    }

    /** Plays the sound to this player alone. */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        // The sound packet's seed is fixed at 0 here, where the game's ServerPlayerEntity passes a
        // random seed.
        field_13987.method_14364(new class_2767(class_7923.field_41172.method_47983(sound), category, x, y, z, volume, pitch, 0));
    }

    public void method_14251(class_3218 to, double x, double y, double z, float yaw, float pitch) {
        world.players.remove(this);
        world = to;
        to.players.add(this);
        method_5808(x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        return String.format("%s in %s at %.1f %.1f %.1f yaw %.0f pitch %.0f health %.1f effects %s %s", name,
                world.method_27983(), x, y, z, method_36454(), method_36455(), method_6032(), effects.values(),
                gameMode.name().toLowerCase());
    }
}
