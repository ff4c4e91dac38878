// Stand-in for Minecraft 26.1 net.minecraft.core.component.DataComponents: the custom data component.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
}
