// Stand-in for Minecraft 26.1 net.minecraft.sounds.SoundSource: a sound's volume category.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, PLAYERS
}
