package com.pelvavo.marauder.client;

import com.pelvavo.marauder.MarauderEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * The Marauder on the vanilla zombie model. A star thrower shows its throwing star in the main
 * hand, drawn by the humanoid renderer's held-item pass.
 */
public class MarauderRenderer extends KingdomHumanoidRenderer<MarauderEntity> {
    // No star-thrower flag is copied into the state: isStarThrower() is a server-side field the
    // client never receives. setStarThrower puts the star in the main-hand slot, and equipment is
    // synced, so the held item alone tells the client which role this Marauder has.
    public MarauderRenderer(EntityRendererProvider.Context context) {
        super(context, "marauder", 1.0f);
    }
}
