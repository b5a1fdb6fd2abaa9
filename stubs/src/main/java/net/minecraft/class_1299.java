// Stand-in for the game's EntityType: the warden and the player, with their sizes and attributes.
package net.minecraft;

import java.util.Map;
import java.util.function.Function;

/**
 * Only two types exist; method_5883 on PLAYER throws NullPointerException here, where the game's
 * player type gives null.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_7260> field_38095 = new class_1299<>("minecraft:warden", 2.9f, 2.5f,
            class_7260::new, Map.of(class_5134.field_23716, 500.0, class_5134.field_23721, 30.0,
                    class_5134.field_23719, 0.3, class_5134.field_23717, 16.0));
    public static final class_1299<class_1657> PLAYER = new class_1299<>("minecraft:player", 1.8f, 1.62f,
            null, Map.of(class_5134.field_23716, 20.0, class_5134.field_23719, 0.1));

    final String id;
    final float height, eyeHeight;
    private final Function<class_1937, T> factory;
    final Map<class_1320, Double> attributes;

    private class_1299(String id, float height, float eyeHeight, Function<class_1937, T> factory,
                       Map<class_1320, Double> attributes) {
        this.id = id;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.factory = factory;
        this.attributes = attributes;
    }

    public T method_5883(class_1937 world) { return factory.apply(world); }

    /** Makes one at the position's bottom centre and adds it to the world. */
    public T method_47821(class_3218 world, class_2338 pos, class_3730 reason) {
        T entity = method_5883(world);
        class_243 at = class_243.method_24955(pos);
        // Yaw is always 0 here, where the game gives a spawned mob a random yaw.
        entity.method_5808(at.field_1352, at.field_1351, at.field_1350, 0, 0);
        world.method_8649(entity);
        return entity;
    }

    @Override public String toString() { return id; }
}
