// Stand-in for the game's Entity: identity, place, rotation, pose, velocity and tags.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Holds position, rotation, pose and tags as plain fields with no bounding box, so moving an
 * entity only sets its coordinates, and ticking a plain entity does nothing.
 */
public class class_1297 {
    private final class_1299<?> type;
    protected class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    private float yaw, pitch, headYaw, bodyYaw;
    public float field_5982, field_6004, field_6017;
    public boolean field_6037;
    private class_4050 pose = class_4050.field_18076;
    private class_243 velocity = new class_243(0, 0, 0);
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean removed;
    protected boolean invulnerable, silent;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> getType() { return type; }

    public UUID method_5667() { return uuid; }

    public String method_5845() { return uuid.toString(); }

    public class_1937 method_37908() { return world; }

    public MinecraftServer method_5682() { return world.method_8503(); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    /**
     * The eye height here and the height below are fixed per type, while the game's change with
     * pose, as when sneaking or swimming.
     */
    public class_243 method_33571() { return new class_243(x, y + type.eyeHeight, z); }

    public float method_17682() { return type.height; }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    public void method_36457(float pitch) { this.pitch = pitch; }

    public void method_5847(float headYaw) { this.headYaw = headYaw; }

    public void method_5636(float bodyYaw) { this.bodyYaw = bodyYaw; }

    /** The look direction, from yaw and pitch as the game computes it. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored and the current yaw and pitch are used, where the game interpolates
        // from the previous tick's rotation.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public float method_5739(class_1297 other) { return (float) method_19538().method_1022(other.method_19538()); }

    public class_4050 method_18376() { return pose; }

    public void method_18380(class_4050 pose) { this.pose = pose; }

    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public class_243 getVelocity() { return velocity; }

    public Set<String> method_5752() { return tags; }

    public boolean method_5780(String tag) { return tags.size() < 1024 && tags.add(tag); }

    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }

    public void method_5803(boolean silent) { this.silent = silent; }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public boolean method_7325() { return false; }

    public void method_31472() {
        removed = true;
        world.remove(this);
    }

    public boolean method_31481() { return removed; }

    void tick() {}

    /**
     * These keys differ from the game's entity NBT, which stores Pos, Rotation, UUID and Tags.
     */
    class_2487 save() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", type.id);
        nbt.method_25927("uuid", uuid);
        nbt.method_10549("x", x);
        nbt.method_10549("y", y);
        nbt.method_10549("z", z);
        nbt.method_10548("yaw", yaw);
        nbt.method_10548("pitch", pitch);
        class_2499 tagList = new class_2499();
        for (String tag : tags) tagList.add(class_2519.method_23256(tag));
        nbt.method_10566("tags", tagList);
        return nbt;
    }

    void load(class_2487 nbt) {
        uuid = nbt.method_25926("uuid");
        method_5808(nbt.method_10574("x"), nbt.method_10574("y"), nbt.method_10574("z"),
                nbt.method_10583("yaw"), nbt.method_10583("pitch"));
        class_2499 tagList = nbt.method_10554("tags", 8);
        for (int i = 0; i < tagList.size(); i++) tags.add(tagList.method_10608(i));
    }

    @Override
    public String toString() {
        return String.format("%s %s in %s at %.1f %.1f %.1f yaw %.0f pose %s tags %s%s", type, uuid,
                world.method_27983(), x, y, z, yaw, pose, tags, invulnerable ? " invulnerable" : "");
    }
}
