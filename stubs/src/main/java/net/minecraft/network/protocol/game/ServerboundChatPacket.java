// Stand-in for Minecraft 26.1 net.minecraft.network.protocol.game.ServerboundChatPacket: a chat line the client sends.
package net.minecraft.network.protocol.game;

public record ServerboundChatPacket(String message) {
}
