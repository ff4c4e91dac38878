// Stand-in for Minecraft 26.1 net.minecraft.server.level.ServerLevel: the server's flat overworld.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : entities) {
            if (!entity.isRemoved() && entity.getUUID().equals(id)) return entity;
        }
        return null;
    }

    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                          double dx, double dy, double dz, double speed) {
        System.out.printf("[particles] %d %s at %.1f %.1f %.1f%n", count, type, x, y, z);
        // Returns the requested count; Minecraft returns how many players the particles reached.
        return count;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Prints instead of sending the sound to nearby players, and the except argument is
        // ignored.
        System.out.printf("[sound] %s at %d %d %d%n", sound.location(), pos.x(), pos.y(), pos.z());
    }
}
