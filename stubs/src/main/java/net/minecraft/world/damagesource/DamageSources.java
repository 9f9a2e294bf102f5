// Stand-in for the host game, not the real thing.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final RegistryAccess registryAccess;
    public DamageSources(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        Registry<DamageType> reg = registryAccess != null ? registryAccess.lookupOrThrow(Registries.DAMAGE_TYPE) : Registry.forKey(Registries.DAMAGE_TYPE);
        return new DamageSource(reg.getOrThrow(key), direct, causing);
    }
    /**
     * Builds a new source on each call, while the game keeps one shared instance for each of
     * these.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC, null, null); }
    public DamageSource fall() { return source(DamageTypes.FALL, null, null); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE, null, null); }
    public DamageSource magic() { return source(DamageTypes.MAGIC, null, null); }
    public DamageSource drown() { return source(DamageTypes.DROWN, null, null); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.OUT_OF_WORLD, null, null); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT, null, null); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(LivingEntity player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource thrown(Entity projectile, Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource trident(Entity trident, Entity owner) { return source(DamageTypes.TRIDENT, trident, owner); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource fireball(Entity fireball, Entity owner) { return source(owner == null ? DamageTypes.UNATTRIBUTED_FIREBALL : DamageTypes.FIREBALL, fireball, owner); }
    /**
     * Picks the player explosion type only for a Player cause here, while the game picks it
     * whenever both entities are non-null.
     */
    public DamageSource explosion(Entity direct, Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
