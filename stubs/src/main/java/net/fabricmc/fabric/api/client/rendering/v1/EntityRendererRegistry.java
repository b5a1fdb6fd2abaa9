// Stand-in for Fabric API's EntityRendererRegistry: renderer factories kept by entity type.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617> FACTORIES = new HashMap<>();

    private EntityRendererRegistry() {}

    public static void register(class_1299<?> type, class_5617 factory) {
        FACTORIES.put(type, factory);
    }

    /** Host: the factory registered for type, or null when none. */
    public static class_5617 get(class_1299<?> type) {
        return FACTORIES.get(type);
    }
}
