package com.dorvetec.mixin;

import com.dorvetec.battle.BattleManager;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts "!bet" chat messages: the chat packet is cancelled, so the message
 * is never broadcast, and the bet is placed instead.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public class ChatMixin {

    @Inject(method = "handleChat", at = @At("HEAD"), cancellable = true)
    private void dorvetec$onChat(ServerboundChatPacket packet, CallbackInfo ci) {
        // The cast is valid because this mixin is applied to ServerGamePacketListenerImpl.
        ServerGamePacketListenerImpl self = (ServerGamePacketListenerImpl) (Object) this;
        String message = packet.message();
        // The prefix includes the space and is case-sensitive, so "!bet" alone or "!Bet a" is sent
        // as normal chat.
        if (message == null || !message.startsWith("!bet ")) return;

        // Cancel the packet so the message is never broadcast.
        ci.cancel();

        // 5 is the length of "!bet ". Lowercasing accepts "A" or "LEFT".
        String arg = message.substring(5).trim().toLowerCase();
        boolean onAttacker;
        if (arg.equals("a") || arg.equals("left") || arg.equals("1")) {
            onAttacker = true;
        } else if (arg.equals("d") || arg.equals("right") || arg.equals("2")) {
            onAttacker = false;
        } else {
            // The packet is already cancelled, so a bad argument gets only this usage reply.
            self.player.sendSystemMessage(Component.literal("§cUsage: !bet a (attacker) or !bet d (defender)"));
            return;
        }

        BattleManager.getInstance().placeBet(self.player, onAttacker);
    }
}
