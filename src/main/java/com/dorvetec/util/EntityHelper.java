/*
 * Static geometry helpers for entities: findNearest picks the closest other living entity near the
 * source, and distance and isInRange measure straight-line distance between entity positions.
 */
package com.dorvetec.util;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Helper for finding entities within range.
 */
public class EntityHelper {
    public static LivingEntity findNearest(LivingEntity source, double range) {
        Vec3 pos = source.position();
        // The box extends range along each axis, so an entity in a corner may be farther than
        // range yet still returned.
        AABB box = new AABB(pos.add(range, range, range), pos.subtract(range, range, range));
        List<LivingEntity> entities = source.level().getEntitiesOfClass(
            LivingEntity.class, box, e -> e != source && e.isAlive()
        );
        return entities.stream()
            .min((a, b) -> Double.compare(a.distanceToSqr(source), b.distanceToSqr(source)))
            .orElse(null);
    }
    
    public static double distance(Entity a, Entity b) {
        return a.position().distanceTo(b.position());
    }
    
    public static boolean isInRange(Entity a, Entity b, double range) {
        return distance(a, b) <= range;
    }
}
