// Stand-in for the game's EnderDragonFight: remembers whether the dragon was killed.
package net.minecraft;

public class class_2881 {
    public boolean killed;

    public boolean method_12536() { return killed; }
}
