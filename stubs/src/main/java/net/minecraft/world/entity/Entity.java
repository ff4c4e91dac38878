// Stand-in for Minecraft 26.1 net.minecraft.world.entity.Entity: a thing in a level with a UUID, a name and a position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private final Level level;
    private final String name;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    protected Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return Component.literal(name); }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    /**
     * Fixed at a player's height for every entity; Minecraft takes it from the entity's
     * dimensions.
     */
    public float getBbHeight() { return 1.8f; }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
    }

    public float distanceTo(Entity other) {
        return (float) position.distanceTo(other.position);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    /** Removed entities have left their level. */
    public boolean isRemoved() { return removed; }
    /**
     * Only sets the flag, so the entity stays in its level's list, unlike Minecraft, which also
     * takes it out of the level.
     */
    public void discard() { removed = true; }
    public boolean isAlive() { return !removed; }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public void tick() {}
}
