// Stand-in for the game's Screen: a kind of screen holding a list of widgets, set up by init.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    private final String kind;
    private final List<Object> widgets = new ArrayList<>();
    protected class_310 client;
    protected int width;
    protected int height;

    protected class_437(String kind) {
        this.kind = kind;
    }

    public List<Object> method_25396() { return widgets; }

    /** Stores the client and size, clears the widgets and lets the screen add its own. */
    public void init(class_310 client, int width, int height) {
        this.client = client;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    /** The screen adds its own widgets here. */
    protected void init() { }

    /** One line: the kind of screen and each widget, e.g. {@code CreateWorldScreen: [text field "New World"]}. */
    public String describe() {
        List<String> parts = new ArrayList<>();
        for (Object widget : widgets) {
            if (widget instanceof class_4185 button) parts.add("button \"" + button.label() + "\"");
            else if (widget instanceof class_342 field) parts.add("text field \"" + field.getText() + "\"");
            else parts.add(String.valueOf(widget));
        }
        return kind + ": [" + String.join(", ", parts) + "]";
    }
}
