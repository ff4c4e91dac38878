// Stand-in for Minecraft 26.1 net.minecraft.world.level.Level: a world holding entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    /** Every entity added, removed ones too; lookups skip the removed. */
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    public abstract boolean isClientSide();

    public abstract MinecraftServer getServer();

    public DamageSources damageSources() {
        return damageSources;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // This stub tests only the position point, whereas Minecraft tests the entity's
            // bounding box against the box.
            if (!entity.isRemoved() && type.isInstance(entity) && box.contains(entity.position())
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
