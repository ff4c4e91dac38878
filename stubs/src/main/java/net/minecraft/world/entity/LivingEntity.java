// Stand-in for Minecraft 26.1 net.minecraft.world.entity.LivingEntity: an entity with health that dies at 0.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;
    /** Each effect with the ticks it has left. */
    private final Map<Holder<MobEffect>, Integer> effects = new HashMap<>();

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

    /** Gives the effect; one already running keeps the longer time. */
    public boolean addEffect(MobEffectInstance effect) {
        effects.merge(effect.getEffect(), effect.getDuration(), Math::max);
        return true;
    }

    public boolean isCurrentlyGlowing() {
        return effects.containsKey(MobEffects.GLOWING);
    }

    /** Effects wear off a tick at a time. */
    @Override
    public void tick() {
        effects.replaceAll((effect, ticks) -> ticks - 1);
        effects.values().removeIf(ticks -> ticks <= 0);
    }
}
