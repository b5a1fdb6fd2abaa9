// Stand-in for the game's PlaySoundS2CPacket: a sound at a place.
package net.minecraft;

public record class_2767(class_6880<class_3414> sound, class_3419 category, double x, double y, double z,
                         float volume, float pitch, long seed) implements class_2596 {
    @Override
    public String toString() {
        return String.format("sound %s at %.1f %.1f %.1f volume %.2f pitch %.2f", sound.value(), x, y, z, volume, pitch);
    }
}
