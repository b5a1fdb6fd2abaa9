// Stand-in for the game's RaycastContext: a ray from start to end; shapes are collision shapes,
// fluids are ignored.
package net.minecraft;

public class class_3959 {
    final class_243 start, end;

    /**
     * The entity is ignored here.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    /** Stand-in for RaycastContext.ShapeType. */
    public enum class_3960 { field_17558 }

    /** Stand-in for RaycastContext.FluidHandling. */
    public enum class_242 { field_1348 }
}
