// Stand-in for Minecraft 26.1 net.minecraft.client.gui.GuiGraphicsExtractor: prints what would be drawn, one line each.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/**
 * Text is printed with § codes stripped, and font, position and colour are ignored; Minecraft
 * draws them instead.
 */
public class GuiGraphicsExtractor {
    private final String prefix;
    private final int width;

    public GuiGraphicsExtractor(String prefix, int width) {
        this.prefix = prefix;
        this.width = width;
    }

    public int guiWidth() {
        return width;
    }

    public void text(Font font, String text, int x, int y, int color) {
        System.out.println(prefix + " " + text.replaceAll("§.", ""));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("%s fill %dx%d #%06X%n", prefix, x2 - x1, y2 - y1, color & 0xFFFFFF);
    }
}
