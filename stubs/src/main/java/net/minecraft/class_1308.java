// Stand-in for the game's MobEntity: persistence, an AI switch and a target; a mob that dies is
// removed.
package net.minecraft;

public class class_1308 extends class_1309 {
    private boolean persistent, aiDisabled;
    protected class_1309 target;

    public class_1308(class_1299<?> type, class_1937 world) { super(type, world); }

    public void method_5971() { persistent = true; }

    public void method_5977(boolean disabled) { aiDisabled = disabled; }

    public boolean isAiDisabled() { return aiDisabled; }

    public class_1309 method_5968() { return target; }

    @Override
    void tick() {
        super.tick();
        // This stub removes a mob on its first tick dead, not after the game's death animation.
        if (method_29504() && !method_31481()) method_31472();
    }

    @Override
    public String toString() {
        return super.toString() + (persistent ? " persistent" : "") + (aiDisabled ? " no-ai" : "")
                + " target " + (target instanceof class_3222 p ? p.name() : "none")
                + " memories " + method_18868();
    }
}
