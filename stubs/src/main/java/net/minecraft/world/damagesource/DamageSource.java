// Stand-in for Minecraft 26.1 net.minecraft.world.damagesource.DamageSource: what dealt damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity entity) {
}
