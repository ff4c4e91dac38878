/*
 * Wires the client side at startup by registering packet receivers and key bindings and appending
 * the battle HUD as the last HUD element under the mod's namespace.
 */
package com.dorvetec;

import com.dorvetec.gui.BattleHud;
import com.dorvetec.handler.KeyBindingHandler;
import com.dorvetec.network.ClientNetworkHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

public class DorveTecClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientNetworkHandler.registerClientReceivers();
        KeyBindingHandler.registerClient();
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(DorveTecMod.MOD_ID, "battle_hud"),
                BattleHud.getInstance()
        );
        // The key-binding handler is polled once at the end of every client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client ->
                KeyBindingHandler.getInstance().tick(client));
    }
}
