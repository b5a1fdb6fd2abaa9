// Stand-in for the game's TextFieldWidget: a widget holding a line of text.
package net.minecraft;

public class class_342 {
    private String text = "";

    public void method_1852(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
