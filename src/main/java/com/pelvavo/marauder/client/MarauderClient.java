/*
 * Client entry point that, once at client start, binds each of the mod's entity types to a
 * renderer and registers model layers and a special model renderer type. Most types get a
 * dedicated renderer. Simple projectiles reuse ThrownItemRenderer with a chosen scale and
 * full-bright flag, and the kingdom humanoids share KingdomHumanoidRenderer, each with its own
 * texture name and size. Each custom layer is registered beside the renderer that bakes it.
 */
package com.pelvavo.marauder.client;

import com.pelvavo.marauder.MarauderGear;
import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.artifact.ArtifactContent;
import com.pelvavo.marauder.creature.CreatureContent;
import com.pelvavo.marauder.crossbow.CrossbowContent;
import com.pelvavo.marauder.hermit.HermitContent;
import com.pelvavo.marauder.kingdom.KingdomCreatures;
import com.pelvavo.marauder.sentry.SentryContent;
import com.pelvavo.marauder.shotgun.ShotgunContent;
import com.pelvavo.marauder.wizard.WizardContent;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;

public class MarauderClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(MarauderMod.MARAUDER, MarauderRenderer::new);
        // The plain ThrownItemRenderer constructor draws the entity's item as a sprite at scale 1
        // without full bright; the lambda forms below override those two values.
        EntityRendererRegistry.register(MarauderGear.THROWING_STAR_ENTITY, ThrownItemRenderer::new);
        EntityRendererRegistry.register(HermitContent.HERMIT, HermitRenderer::new);
        EntityRendererRegistry.register(CrossbowContent.CROSSBOW_SHOT, ThrownItemRenderer::new);
        // Pellets render at half size
        EntityRendererRegistry.register(ShotgunContent.PELLET, context -> new ThrownItemRenderer<>(context, 0.5f, false));
        EntityRendererRegistry.register(ArtifactContent.THROWN_MJOLNIR, MjolnirRenderer::new);
        EntityRendererRegistry.register(ArtifactContent.THROWN_NEPTUNE_TRIDENT, NeptuneTridentRenderer::new);
        // Staff fireballs render at three-quarter size and full bright.
        EntityRendererRegistry.register(ArtifactContent.STAFF_FIREBALL, context -> new ThrownItemRenderer<>(context, 0.75f, true));
        EntityRendererRegistry.register(SentryContent.SENTRY, SentryRenderer::new);
        EntityRendererRegistry.register(WizardContent.SPELL_BOLT, SpellBoltRenderer::new);
        EntityRendererRegistry.register(WizardContent.METEOR_SWARM_PEARL, ThrownItemRenderer::new);
        // Meteors render at triple size and full bright
        EntityRendererRegistry.register(WizardContent.METEOR, context -> new ThrownItemRenderer<>(context, 3.0f, true));
        EntityRendererRegistry.register(KingdomCreatures.KING, KingRenderer::new);

        // Each layer is registered with its model's body layer definition, so context.bakeLayer in
        // the renderer constructor can find it.
        ModelLayerRegistry.registerModelLayer(OwlRenderer.LAYER, OwlModel::createBodyLayer);
        EntityRendererRegistry.register(CreatureContent.NIGHT_OWL, OwlRenderer::new);
        EntityRendererRegistry.register(CreatureContent.WOOD_GOLEM, WoodGolemRenderer::new);
        ModelLayerRegistry.registerModelLayer(MimicRenderer.LAYER, MimicModel::createBodyLayer);
        EntityRendererRegistry.register(CreatureContent.MIMIC, MimicRenderer::new);
        // Without this line, DrakeRenderer's constructor could not bake DrakeRenderer.LAYER.
        ModelLayerRegistry.registerModelLayer(DrakeRenderer.LAYER, DrakeModel::createBodyLayer);
        EntityRendererRegistry.register(CreatureContent.DRAKE, DrakeRenderer::new);

        EntityRendererRegistry.register(KingdomCreatures.MUMMY, MummyRenderer::new);
        // The size factor scales both model and shadow: the witch king is drawn 10% larger than a
        // zombie and the pirate captain 5% larger.
        EntityRendererRegistry.register(KingdomCreatures.WITCH_KING, context -> new KingdomHumanoidRenderer<>(context, "witch_king", 1.1f));
        EntityRendererRegistry.register(KingdomCreatures.PIRATE, context -> new KingdomHumanoidRenderer<>(context, "pirate", 1.0f));
        EntityRendererRegistry.register(KingdomCreatures.PIRATE_CAPTAIN, context -> new KingdomHumanoidRenderer<>(context, "pirate_captain", 1.05f));
        // Each pirate type differs only by texture name and size, with a fresh renderer instance
        // per type.
        EntityRendererRegistry.register(KingdomCreatures.PIRATE_GUNNER, context -> new KingdomHumanoidRenderer<>(context, "pirate_gunner", 1.0f));

        // Puts the golden trident's special renderer codec in the vanilla id map, so item models
        // can refer to it by TYPE_ID.
        SpecialModelRenderers.ID_MAPPER.put(GoldenTridentSpecialRenderer.TYPE_ID, GoldenTridentSpecialRenderer.Unbaked.MAP_CODEC);
    }
}
