// Stand-in for Minecraft 26.1 net.minecraft.core.particles.DustParticleOptions: coloured dust.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override
    public String toString() {
        return String.format("dust #%06X", color);
    }
}
