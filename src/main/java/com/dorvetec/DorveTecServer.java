package com.dorvetec;

import com.dorvetec.team.TeamManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

/**
 * Loads the teams when a server starts and saves them when it stops: a dedicated server, and the
 * integrated server of a single-player world alike.
 */
public class DorveTecServer implements ModInitializer {

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(server ->
                TeamManager.getInstance().loadFromDisk(server));

        ServerLifecycleEvents.SERVER_STOPPING.register(server ->
                TeamManager.getInstance().saveToDisk(server));
    }
}
