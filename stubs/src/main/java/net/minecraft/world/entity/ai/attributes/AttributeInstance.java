// Stand-in for Minecraft 26.1 net.minecraft.world.entity.ai.attributes.AttributeInstance: one entity's attribute value.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final double value;

    public AttributeInstance(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
