// Stand-in for Minecraft 26.1 net.minecraft.client.gui.components.EditBox: a one-line text box.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    /** Text past the maximum length is cut off. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void setMaxLength(int maxLength) {
        // Unlike Minecraft's EditBox, an existing value longer than the new limit is not cut here.
        this.maxLength = maxLength;
    }

    @Override
    protected String shown() {
        return getMessage().getString() + ": " + value;
    }
}
