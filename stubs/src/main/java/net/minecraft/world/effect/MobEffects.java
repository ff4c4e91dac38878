// Stand-in for Minecraft 26.1 net.minecraft.world.effect.MobEffects: the status effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> GLOWING = new Holder<>() {};
}
