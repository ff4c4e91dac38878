// Stand-in for Minecraft 26.1 net.minecraft.core.component.DataComponentType: a kind of item data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
