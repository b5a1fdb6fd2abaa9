// Stand-in for Fabric API's Screens: the screen's own widget list.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_437;

public final class Screens {
    private Screens() {}

    /** The screen's widget list itself: what is added there is on the screen. */
    public static List<Object> getButtons(class_437 screen) {
        return screen.method_25396();
    }
}
