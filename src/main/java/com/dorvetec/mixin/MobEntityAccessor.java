/*
 * Exposes Mob's goalSelector and targetSelector fields through generated getters, reached by
 * casting a Mob to this interface.
 */
package com.dorvetec.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessors for Mob's AI goal selectors.
 */
@Mixin(Mob.class)
public interface MobEntityAccessor {
    @Accessor("goalSelector")
    GoalSelector dorvetec$getGoalSelector();

    @Accessor("targetSelector")
    GoalSelector dorvetec$getTargetSelector();
}
