/*
 * Hooks the entity's below-world handling so that a dropped item or an arrow-type projectile
 * falling into the void reports its item stack to the artifact tracker; any other entity passes
 * through untouched.
 */
package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.artifact.Artifacts;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports dropped items and fired or thrown projectiles that fall below the
 * world to {@link com.pelvavo.marauder.artifact.Artifacts#onLostInVoid}.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {
    /**
     * HEAD runs the report before the vanilla body removes the entity, while its item is still
     * available.
     */
    @Inject(method = "onBelowWorld()V", at = @At("HEAD"))
    private void marauder$artifactLostInVoid(CallbackInfo ci) {
        Object self = this;
        if (self instanceof ItemEntity item) {
            Artifacts.onLostInVoid(item.getItem());
        } else if (self instanceof AbstractArrow thrown) {
            // Arrow-type projectiles report the stack they would give back on pickup rather than
            // the entity.
            Artifacts.onLostInVoid(thrown.getPickupItemStackOrigin());
        }
    }
}
