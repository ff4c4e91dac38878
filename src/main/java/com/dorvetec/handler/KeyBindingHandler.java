/*
 * Registers one key mapping, B by default under its own "dorvetec" category, and checks it on each
 * client tick to open the team screen. registerClient stores the mapping on the shared instance
 * that tick later reads, so it has to run first; until it does, tick skips the key check.
 */
package com.dorvetec.handler;

import com.dorvetec.gui.TeamScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class KeyBindingHandler {
    private static KeyBindingHandler INSTANCE;
    private KeyMapping openTeamScreen;

    public static KeyBindingHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new KeyBindingHandler();
        }
        return INSTANCE;
    }

    public static void registerClient() {
        KeyMapping.Category dorvetecCategory = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("dorvetec", "dorvetec"));
        getInstance().openTeamScreen = KeyMappingHelper.registerKeyMapping(
            new KeyMapping(
                "key.dorvetec.open_team_screen",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_B,
                dorvetecCategory
            )
        );
    }

    public void tick(Minecraft client) {
        // consumeClick takes one queued press per call, so one press opens the screen once instead
        // of on every tick while the key is held. The null check covers tick running before
        // registerClient.
        if (openTeamScreen != null && openTeamScreen.consumeClick()) {
            Minecraft.getInstance().setScreenAndShow(new TeamScreen());
        }

        // Battle wand input while in a world
        if (client.player != null && client.level != null) {
            handleBattleWandInput(client);
        }
    }

    private void handleBattleWandInput(Minecraft client) {
        // Battle wand interactions are handled server-side
        // by BattleWandItem; nothing to do on the client
    }
}
