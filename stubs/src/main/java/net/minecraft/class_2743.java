// Stand-in for the game's EntityVelocityUpdateS2CPacket: an entity's velocity when it was made.
package net.minecraft;

public class class_2743 implements class_2596 {
    private final class_243 velocity;

    public class_2743(class_1297 entity) { velocity = entity.getVelocity(); }

    @Override public String toString() { return "velocity " + velocity; }
}
