// Stand-in for Fabric API's net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents: server start and stop.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Only the starting and stopping events exist here; Fabric API also has started, stopped and
 * others.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING =
            new Event<>(listeners -> server -> listeners.forEach(l -> l.onServerStarting(server)));
    public static final Event<ServerStopping> SERVER_STOPPING =
            new Event<>(listeners -> server -> listeners.forEach(l -> l.onServerStopping(server)));

    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }

    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
