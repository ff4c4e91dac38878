// Stand-in for Minecraft 26.1 net.minecraft.world.phys.AABB: an axis-aligned box.
package net.minecraft.world.phys;

public class AABB {
    private final Vec3 min;
    private final Vec3 max;

    public AABB(Vec3 a, Vec3 b) {
        min = new Vec3(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z));
        max = new Vec3(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    }

    public boolean contains(Vec3 p) {
        // Inclusive upper bounds, unlike Minecraft's exclusive ones.
        return p.x >= min.x && p.x <= max.x && p.y >= min.y && p.y <= max.y && p.z >= min.z && p.z <= max.z;
    }
}
