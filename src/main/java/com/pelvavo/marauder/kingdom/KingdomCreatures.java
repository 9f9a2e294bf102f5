/*
 * Registers six kingdom entity types in static fields while the class initializes, all through one
 * helper that gives them the same size and tracking range. init then attaches default attributes
 * to each type. Calling the static init forces the class to initialize first, so every type is
 * registered before its attributes are attached.
 */
package com.pelvavo.marauder.kingdom;

import com.pelvavo.marauder.MarauderMod;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

/** Registers the kingdom's people and monsters and their attributes. */
public final class KingdomCreatures {
    /**
     * The king alone uses the CREATURE category. The other five use MONSTER.
     */
    public static final EntityType<KingEntity> KING = register("king",
            EntityType.Builder.of(KingEntity::new, MobCategory.CREATURE));

    public static final EntityType<WitchKingEntity> WITCH_KING = register("witch_king",
            EntityType.Builder.of(WitchKingEntity::new, MobCategory.MONSTER));

    /** Plain pirates and captains share PirateEntity and differ by type. */
    public static final EntityType<PirateEntity> PIRATE = register("pirate",
            EntityType.Builder.of(PirateEntity::new, MobCategory.MONSTER));

    /**
     * The same class as PIRATE under a separate id and type, so code tells the two apart by
     * comparing types.
     */
    public static final EntityType<PirateEntity> PIRATE_CAPTAIN = register("pirate_captain",
            EntityType.Builder.of(PirateEntity::new, MobCategory.MONSTER));

    public static final EntityType<PirateGunnerEntity> PIRATE_GUNNER = register("pirate_gunner",
            EntityType.Builder.of(PirateGunnerEntity::new, MobCategory.MONSTER));

    public static final EntityType<MummyEntity> MUMMY = register("mummy",
            EntityType.Builder.of(MummyEntity::new, MobCategory.MONSTER));

    private KingdomCreatures() {}

    /** Every kingdom creature has a humanoid's size. */
    private static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> builder) {
        // This one key is used both to build the type and to register it, so the two always match.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id(id));
        // The 0.6 by 1.95 box matches a player's standing size. The tracking range is counted in
        // chunks.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                builder.sized(0.6F, 1.95F).clientTrackingRange(8).build(key));
    }

    /** Attaches attributes; the types themselves register when this class loads. */
    static void init() {
        FabricDefaultAttributeRegistry.register(KING, KingEntity.createAttributes());
        // The witch king overrides only health and speed. Damage and follow range keep the Monster
        // defaults.
        FabricDefaultAttributeRegistry.register(WITCH_KING, Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 150.0).add(Attributes.MOVEMENT_SPEED, 0.25));
        // One builder serves three types, so plain pirates, captains and gunners all get identical
        // health, damage, speed and range.
        AttributeSupplier.Builder pirate = Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0).add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.FOLLOW_RANGE, 32.0);
        FabricDefaultAttributeRegistry.register(PIRATE, pirate);
        FabricDefaultAttributeRegistry.register(PIRATE_CAPTAIN, pirate);
        FabricDefaultAttributeRegistry.register(PIRATE_GUNNER, pirate);
        // The mummy's stats come from its own class, unlike the pirates' and witch king's, which
        // are built inline here.
        FabricDefaultAttributeRegistry.register(MUMMY, MummyEntity.createAttributes());
    }
}
