package com.pelvavo.marauder.sentry;

import com.pelvavo.marauder.MarauderMod;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Block;

/**
 * Sentry towers: the turret entity a player assembles from a chest of parts on
 * a tower frame (see {@link SentryAssembly}), its block tags and the
 * assembly tick.
 */
public final class SentryContent {
    /** Block tags for a tower frame's base layer and wall layer. */
    public static final TagKey<Block> SENTRY_BASE = TagKey.create(Registries.BLOCK, MarauderMod.id("sentry_base"));
    /**
     * Frame blocks are matched by tag, so which blocks qualify is set by the tag data.
     */
    public static final TagKey<Block> SENTRY_WALLS = TagKey.create(Registries.BLOCK, MarauderMod.id("sentry_walls"));

    public static final ResourceKey<EntityType<?>> SENTRY_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("sentry_tower"));
    public static final EntityType<SentryTurret> SENTRY = Registry.register(BuiltInRegistries.ENTITY_TYPE, SENTRY_KEY,
            EntityType.Builder.of(SentryTurret::new, MobCategory.MISC)
                    .noLootTable()
                    .fireImmune()
                    .sized(1.95F, 2.95F)
                    .eyeHeight(2.55F)
                    .clientTrackingRange(10)
                    .build(SENTRY_KEY));

    private SentryContent() {
    }

    public static void init() {
        // Attributes must be registered before any turret is created.
        FabricDefaultAttributeRegistry.register(SENTRY, SentryTurret.createAttributes());
        // Drains the queued chest closes at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(SentryAssembly::tick);
    }
}
