// Stand-in for Minecraft 26.1 net.minecraft.world.entity.LivingEntity: an entity with health that dies at 0.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;

    protected LivingEntity(Level level, String name, float maxHealth) {
        super(level, name);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public void heal(float amount) {
        if (isAlive()) health = Math.min(maxHealth, health + amount);
    }

    /** Takes the damage; at 0 health the entity dies and leaves its level. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        health = Math.max(0, health - amount);
        if (health == 0) discard();
        return true;
    }
}
