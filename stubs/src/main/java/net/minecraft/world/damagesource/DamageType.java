// Stand-in for the host game, not the real thing.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
