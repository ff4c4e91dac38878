// Stand-in for Fabric Loader's net.fabricmc.api.DedicatedServerModInitializer: the "server" entrypoint.
package net.fabricmc.api;

public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
