// Stand-in for Minecraft 26.1 net.minecraft.world.item.CreativeModeTab: a creative inventory tab.
package net.minecraft.world.item;

public class CreativeModeTab {
}
