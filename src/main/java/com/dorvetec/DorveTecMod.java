/*
 * Sets up the common side of the mod. Config loads first, and items and network payloads are
 * registered next. Commands, an end-of-tick battle update and a team sync for each joining player
 * are then hooked into server events.
 */
package com.dorvetec;

import com.dorvetec.battle.BattleManager;
import com.dorvetec.command.DorveTecCommands;
import com.dorvetec.config.ModConfig;
import com.dorvetec.item.ModItems;
import com.dorvetec.network.NetworkHandler;
import com.dorvetec.team.TeamManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DorveTecMod implements ModInitializer {

    /**
     * MOD_ID also names the logger and serves as the namespace for identifiers such as the
     * client's HUD element.
     */
    public static final String MOD_ID = "dorvetec";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Mob War v1.0.0");

        ModConfig.load();
        ModItems.register();
        NetworkHandler.register();

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) ->
                        DorveTecCommands.register(dispatcher)
        );

        // At the end of every server tick the shared BattleManager instance is handed the server.
        ServerTickEvents.END_SERVER_TICK.register(server ->
                BattleManager.getInstance().onServerTick(server));

        // Each joining player is passed to the team manager for a sync as soon as the connection
        // joins.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                TeamManager.getInstance().syncToPlayer(handler.getPlayer()));

        LOGGER.info("Mob War initialized successfully");
    }
}
