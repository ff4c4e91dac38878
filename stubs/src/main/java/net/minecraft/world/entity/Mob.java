// Stand-in for Minecraft 26.1 net.minecraft.world.entity.Mob: a living entity with a target, navigation and attack damage.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final AttributeInstance attackDamage;
    private LivingEntity target;

    public Mob(Level level, String name, float maxHealth, double attackDamage) {
        super(level, name, maxHealth);
        this.attackDamage = new AttributeInstance(attackDamage);
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public PathNavigation getNavigation() { return navigation; }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Only attack damage exists; any other attribute gives null, while Minecraft mobs carry a
        // full attribute map.
        return attribute == Attributes.ATTACK_DAMAGE ? attackDamage : null;
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
    }
}
