// Stand-in for the game's SoundInstance: a sound to play with its pitch and volume.
package net.minecraft;

public interface class_1113 {
    class_3414 sound();

    float pitch();

    float volume();
}
