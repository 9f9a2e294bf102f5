// Stand-in for the host game, not the real thing.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;

public class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire", "inFire");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire", "onFire");
    public static final ResourceKey<DamageType> LAVA = key("lava", "lava");
    public static final ResourceKey<DamageType> IN_WALL = key("in_wall", "inWall");
    public static final ResourceKey<DamageType> DROWN = key("drown", "drown");
    public static final ResourceKey<DamageType> CACTUS = key("cactus", "cactus");
    public static final ResourceKey<DamageType> SWEET_BERRY_BUSH = key("sweet_berry_bush", "sweetBerryBush");
    public static final ResourceKey<DamageType> FALL = key("fall", "fall");
    public static final ResourceKey<DamageType> FALLING_ANVIL = key("falling_anvil", "anvil");
    public static final ResourceKey<DamageType> FALLING_BLOCK = key("falling_block", "fallingBlock");
    public static final ResourceKey<DamageType> FALLING_STALACTITE = key("falling_stalactite", "fallingStalactite");
    public static final ResourceKey<DamageType> FIREBALL = key("fireball", "fireball");
    public static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball", "onFire");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt", "lightningBolt");
    public static final ResourceKey<DamageType> GENERIC = key("generic", "generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", "genericKill");
    public static final ResourceKey<DamageType> OUT_OF_WORLD = key("out_of_world", "outOfWorld");
    public static final ResourceKey<DamageType> MAGIC = key("magic", "magic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player");
    public static final ResourceKey<DamageType> THROWN = key("thrown", "thrown");
    public static final ResourceKey<DamageType> ARROW = key("arrow", "arrow");
    public static final ResourceKey<DamageType> TRIDENT = key("trident", "trident");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic", "indirectMagic");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion", "explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion", "explosion.player");
    public static final ResourceKey<DamageType> FREEZE = key("freeze", "freeze");
    /**
     * Registers every type when this class loads, each with exhaustion 0.1 and with tags set in
     * code, whereas in the game damage types and their tags come from data and exhaustion is set
     * per type.
     */
    private static ResourceKey<DamageType> key(String id, String msgId) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath("minecraft", id));
        Holder.Reference<DamageType> h = Registry.registerForHolder(Registry.forKey(Registries.DAMAGE_TYPE), key, new DamageType(msgId, 0.1F));
        if (msgId.equals("inFire") || msgId.equals("onFire") || id.equals("lava") || id.equals("fireball")) h.tags().add(DamageTypeTags.IS_FIRE);
        if (id.equals("out_of_world") || id.equals("generic_kill")) h.tags().add(DamageTypeTags.BYPASSES_INVULNERABILITY);
        return key;
    }
}
