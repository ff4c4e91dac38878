// Stand-in for Minecraft 26.1 net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection on the server.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** Broadcasts the message to every player as "<name> text". */
    public void handleChat(ServerboundChatPacket packet) {
        // Skips Minecraft's message signing, validation and chat-type formatting, and sends a
        // plain system message.
        Component message = Component.literal("<" + player.getName().getString() + "> " + packet.message());
        for (ServerPlayer each : server.getPlayerList().getPlayers()) {
            each.sendSystemMessage(message);
        }
    }
}
