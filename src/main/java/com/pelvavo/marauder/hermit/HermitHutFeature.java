/*
 * Worldgen feature that builds a hut at the placement origin in strict mode with no weapon
 * override and the STRUCTURE spawn reason. It reports success only when build returns a Result, so
 * a rejected site places nothing and returns false.
 */
package com.pelvavo.marauder.hermit;

import com.mojang.serialization.Codec;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** World-gen feature that places a hermit hut where the site allows it. */
public class HermitHutFeature extends Feature<NoneFeatureConfiguration> {

    public HermitHutFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        HermitHut.Result hut = HermitHut.build(
                context.level(),
                context.origin(),
                context.random(),
                null,
                true,
                EntitySpawnReason.STRUCTURE
        );
        return hut != null;
    }
}
