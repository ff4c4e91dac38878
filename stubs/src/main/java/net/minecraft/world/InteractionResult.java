// Stand-in for Minecraft 26.1 net.minecraft.world.InteractionResult: the outcome of a use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS
}
