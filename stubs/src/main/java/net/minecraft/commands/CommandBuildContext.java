// Stand-in for Minecraft 26.1 net.minecraft.commands.CommandBuildContext: registry access while building commands.
package net.minecraft.commands;

public interface CommandBuildContext {
}
