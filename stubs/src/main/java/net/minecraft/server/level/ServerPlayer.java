// Stand-in for Minecraft 26.1 net.minecraft.server.level.ServerPlayer: a connected player on the server.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, level().getServer());
    }
}
