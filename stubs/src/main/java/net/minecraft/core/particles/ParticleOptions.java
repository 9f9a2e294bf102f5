// Stand-in for the host game, not the real thing.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
