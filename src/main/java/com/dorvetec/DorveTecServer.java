package com.dorvetec;

import com.dorvetec.team.TeamManager;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

/**
 * Runs only on a dedicated server, so single-player worlds never get these team load and save
 * hooks.
 */
public class DorveTecServer implements DedicatedServerModInitializer {

    @Override
    public void onInitializeServer() {
        ServerLifecycleEvents.SERVER_STARTING.register(server ->
                TeamManager.getInstance().loadFromDisk(server));

        ServerLifecycleEvents.SERVER_STOPPING.register(server ->
                TeamManager.getInstance().saveToDisk(server));
    }
}
