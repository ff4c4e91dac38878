// Stand-in for Minecraft 26.1 net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob toward an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks walked per tick at speed 1, and how close a mob comes before it stops. */
    private static final double STEP = 0.25;
    private static final double REACH = 1.0;

    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    public void tick() {
        if (target == null || !mob.isAlive() || !target.isAlive()) return;
        Vec3 from = mob.position();
        double distance = from.distanceTo(target.position());
        if (distance <= REACH) {
            target = null;
            return;
        }
        Vec3 to = from.lerp(target.position(), Math.min(STEP * speed, distance - REACH) / distance);
        mob.setPos(to.x, to.y, to.z);
    }
}
