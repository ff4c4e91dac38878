// Stand-in for Minecraft 26.1 net.minecraft.world.entity.ai.attributes.Attribute: an attribute type.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id) {
}
