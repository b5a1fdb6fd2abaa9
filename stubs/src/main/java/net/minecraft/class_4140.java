// Stand-in for the game's MemoryModuleType: the brain memories the mod sets.
package net.minecraft;

public record class_4140(String name) {
    public static final class_4140 field_18445 = new class_4140("walk_target");
    public static final class_4140 field_18446 = new class_4140("look_target");
    public static final class_4140 field_38103 = new class_4140("dig_cooldown");
    public static final class_4140 field_38109 = new class_4140("disturbance_location");

    @Override public String toString() { return name; }
}
