// Stand-in for the game's WalkTarget: a block to walk to, with speed and completion range.
package net.minecraft;

public record class_4142(class_2338 pos, float speed, int completionRange) {
    @Override public String toString() { return pos + " speed " + speed; }
}
