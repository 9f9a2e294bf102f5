package com.pelvavo.marauder.artifact;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Thrown hammer: after a short flight it switches to no-physics movement, and each entity hit has a chance to
 * call a lightning storm.
 */
public class ThrownMjolnir extends ThrownArtifact implements ItemSupplier {
    /** Flight ticks before the hammer switches to no-physics movement. */
    private static final int RETURN_AFTER_TICKS = 15;
    /** Chance per entity hit to call a lightning storm. */
    private static final float LIGHTNING_CHANCE = 0.25f;
    /**
     * Strike count and radius handed to ArtifactLightning.storm; the trident passes 0 and 0.0 for
     * its single strike.
     */
    private static final int EXTRA_STRIKES = 4;
    private static final double STRIKE_RADIUS = 10.0;

    /** Shared glinting stack the client renders; only created client-side. */
    private static ItemStack renderStack;

    public ThrownMjolnir(EntityType<? extends ThrownMjolnir> type, Level level) {
        super(type, level);
    }

    /**
     * Creates a hammer thrown by the owner from the given stack.
     */
    static ThrownMjolnir create(ServerLevel level, LivingEntity owner, ItemStack stack) {
        ThrownMjolnir hammer = new ThrownMjolnir(ArtifactContent.THROWN_MJOLNIR, level);
        hammer.prime(owner, stack);
        return hammer;
    }

    @Override
    public void tick() {
        // Once the flight delay has passed, the hammer moves without block collision
        if (!level().isClientSide() && tickCount >= RETURN_AFTER_TICKS && !isNoPhysics()) {
            setNoPhysics(true);
        }
        super.tick();
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        // Only the server level passes the instanceof check, so the client never spawns lightning.
        // nextFloat is in [0, 1), so 0.25 fires on about one hit in four.
        if (level() instanceof ServerLevel level && level.getRandom().nextFloat() < LIGHTNING_CHANCE) {
            ArtifactLightning.storm(level, hit.getEntity(), getOwner(), EXTRA_STRIKES, STRIKE_RADIUS);
        }
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        // A fresh plain hammer on each call; nothing from the thrown stack is carried over here.
        return new ItemStack(ArtifactContent.MJOLNIR);
    }

    @Override
    public ItemStack getItem() {
        // The server returns the thrown stack; the client renders a shared glinting copy
        if (!level().isClientSide()) {
            return getPickupItemStackOrigin();
        }

        // Built on the first client call and shared by every hammer, so changing it changes how
        // all of them render.
        if (renderStack == null) {
            renderStack = new ItemStack(ArtifactContent.MJOLNIR);
            renderStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }

        return renderStack;
    }
}
