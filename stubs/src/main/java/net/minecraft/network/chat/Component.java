// Stand-in for Minecraft 26.1 net.minecraft.network.chat.Component: chat text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
