// Stand-in for Minecraft 26.1 net.minecraft.core.particles.ParticleOptions: a particle type with its options.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
