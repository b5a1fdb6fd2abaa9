// Stand-in for the game's CreateWorldScreen: a screen with the world name field, opened from a parent screen.
package net.minecraft;

public class class_525 extends class_437 {
    private final class_437 parent;

    public class_525(class_437 parent) {
        super("CreateWorldScreen");
        this.parent = parent;
    }

    public static void method_31130(class_310 client, class_437 parent) {
        client.setScreen(new class_525(parent));
    }

    @Override
    protected void init() {
        class_342 name = new class_342();
        name.method_1852("New World");
        method_25396().add(name);
    }
}
