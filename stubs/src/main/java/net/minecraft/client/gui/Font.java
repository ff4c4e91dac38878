// Stand-in for Minecraft 26.1 net.minecraft.client.gui.Font: text measuring, 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
