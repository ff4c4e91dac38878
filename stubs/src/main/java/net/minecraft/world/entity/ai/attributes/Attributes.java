// Stand-in for Minecraft 26.1 net.minecraft.world.entity.ai.attributes.Attributes: the attack damage attribute.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage");
}
