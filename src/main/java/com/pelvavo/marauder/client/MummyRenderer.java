package com.pelvavo.marauder.client;

import com.pelvavo.marauder.kingdom.MummyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The Mummy: the vanilla zombie model with the mummy's wrappings as its texture. */
public class MummyRenderer extends KingdomHumanoidRenderer<MummyEntity> {
    public MummyRenderer(EntityRendererProvider.Context context) {
        super(context, "mummy", 1.0f);
    }
}
