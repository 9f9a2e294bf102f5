/*
 * Defines a thrown trident entity on top of ThrownArtifact. create builds one and primes it with
 * its owner and the thrown stack, and each entity hit then rolls for lightning on the server only.
 * A fresh trident stack is the default pickup item.
 */
package com.pelvavo.marauder.artifact;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Thrown trident; each entity hit has a chance to call a single lightning strike.
 */
public class ThrownNeptuneTrident extends ThrownArtifact {
    /**
     * nextFloat returns a value in [0, 1), so a 0.25 threshold gives lightning on about one entity
     * hit in four.
     */
    private static final float LIGHTNING_CHANCE = 0.25f;

    public ThrownNeptuneTrident(EntityType<? extends ThrownNeptuneTrident> type, Level level) {
        super(type, level);
    }

    /**
     * Creates a trident thrown by the owner from the given stack.
     */
    static ThrownNeptuneTrident create(ServerLevel level, LivingEntity owner, ItemStack stack) {
        // prime attaches the owner and stack right after construction; create does not add the
        // entity to the level, so the caller must.
        ThrownNeptuneTrident trident = new ThrownNeptuneTrident(ArtifactContent.THROWN_NEPTUNE_TRIDENT, level);
        trident.prime(owner, stack);
        return trident;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // The base hit handling always runs first; the lightning roll only follows it.
        super.onHitEntity(hit);
        // The pattern match both restricts the roll to the server and binds the ServerLevel that
        // storm needs, so client-side hits never roll.
        if (level() instanceof ServerLevel level && level.getRandom().nextFloat() < LIGHTNING_CHANCE) {
            // Zero extra strikes and a zero radius, against the hammer's four strikes within ten
            // blocks, keep this to the single strike on the hit entity.
            ArtifactLightning.storm(level, hit.getEntity(), getOwner(), 0, 0.0);
        }
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(ArtifactContent.NEPTUNE_TRIDENT);
    }
}
