// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import net.minecraft.core.particles.ParticleOptions;

public record ExplosionParticleInfo(ParticleOptions particle, float scaling, float speed) {
}
