// Stand-in for the game's PlayerEntity: a game mode, and the reason sleeping is refused.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public GameMode gameMode = GameMode.SURVIVAL;

    protected class_1657(class_1937 world) { super(class_1299.PLAYER, world); }

    public boolean method_7337() { return gameMode == GameMode.CREATIVE; }

    @Override public boolean method_7325() { return gameMode == GameMode.SPECTATOR; }

    public enum GameMode { SURVIVAL, CREATIVE, SPECTATOR }

    /** Stand-in for PlayerEntity.SleepFailureReason. */
    public enum class_1658 {
        field_7532("You may not rest now; there are monsters nearby");

        public final String message;

        class_1658(String message) { this.message = message; }
    }
}
