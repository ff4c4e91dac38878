// Stand-in for Minecraft 26.1 net.minecraft.world.item.component.TooltipDisplay: which tooltip parts show.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
