/*
 * The mod entrypoint. Its static MARAUDER field registers the entity type as soon as the class
 * loads, before onInitialize runs. onInitialize then loads the config, initializes the content
 * classes, attaches the Marauder's default attributes, and registers the command. Finally it hooks
 * MarauderSpawner into the end of every server tick and logs the loaded settings. The id helper
 * builds every resource identifier under the marauder namespace.
 */
package com.pelvavo.marauder;

import com.pelvavo.marauder.artifact.ArtifactContent;
import com.pelvavo.marauder.creature.CreatureContent;
import com.pelvavo.marauder.crossbow.CrossbowContent;
import com.pelvavo.marauder.hermit.HermitContent;
import com.pelvavo.marauder.kingdom.KingdomContent;
import com.pelvavo.marauder.sentry.SentryContent;
import com.pelvavo.marauder.shotgun.ShotgunContent;
import com.pelvavo.marauder.wizard.WizardContent;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marauder: on a timer, a hostile pursuer is sent after a player. This class
 * wires the pieces together; the entity is the {@link MarauderEntity}, and the
 * settings live in {@code config/marauder.json}.
 */
public class MarauderMod implements ModInitializer {

    public static final String MOD_ID = "marauder";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final ResourceKey<EntityType<?>> MARAUDER_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, id("marauder"));

    /**
     * The hitbox is 0.6 by 1.95 blocks with eyes at 1.74. The client tracking range is 12 chunks,
     * so the pursuer stays visible from far away.
     */
    public static final EntityType<MarauderEntity> MARAUDER = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            MARAUDER_KEY,
            EntityType.Builder.of(MarauderEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.95F)
                    .eyeHeight(1.74F)
                    .clientTrackingRange(12)
                    .build(MARAUDER_KEY));

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Loaded first, so the startup log below and any later MarauderConfig.get() calls see file
        // values rather than the class defaults.
        MarauderConfig.load();
        MarauderGear.init();
        CrossbowContent.init();
        ShotgunContent.init();
        HermitContent.init();
        ArtifactContent.init();
        SentryContent.init();
        WizardContent.init();
        KingdomContent.init();
        CreatureContent.init();

        // Gives the MARAUDER type the attribute set from createAttributes as its defaults; living
        // entities of a type need default attributes to be created.
        FabricDefaultAttributeRegistry.register(MARAUDER, MarauderEntity.createAttributes());
        MarauderCommand.register();

        // The spawner runs once per server tick, after that tick's world updates.
        ServerTickEvents.END_SERVER_TICK.register(MarauderSpawner::onServerTick);
        MarauderConfig.Values cfg = MarauderConfig.get();
        LOGGER.info("Marauder armed: enabled={} interval={}-{}s maxActive={}",
                cfg.enabled, cfg.minIntervalSeconds, cfg.maxIntervalSeconds, cfg.maxActive);
    }
}
