// Stand-in for Minecraft 26.1 net.minecraft.client.DeltaTracker: how far a frame lies between two ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = ignoreFreeze -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean ignoreFreeze);
}
