// Stand-in for the game's SoundEvents: the game sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15195 = of("ui.toast.challenge_complete");
    public static final class_3414 field_38060 = of("entity.warden.agitated");
    public static final class_3414 field_38064 = of("entity.warden.attack_impact");
    public static final class_3414 field_38068 = of("entity.warden.heartbeat");
    public static final class_3414 field_38073 = of("entity.warden.nearby_close");
    public static final class_3414 field_38075 = of("entity.warden.roar");
    public static final class_3414 field_38076 = of("entity.warden.sniff");
    public static final class_3414 field_38077 = of("entity.warden.step");
    public static final class_3414 field_38830 = of("entity.warden.sonic_boom");

    private static class_3414 of(String path) {
        class_2960 id = new class_2960("minecraft", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
