/*
 * Lets other code read the trident's synched-data keys for loyalty level and enchantment glint, to
 * read or set those values on a thrown trident.
 */
package com.pelvavo.marauder.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link ThrownTrident}'s loyalty and foil synched data accessors.
 */
@Mixin(ThrownTrident.class)
public interface ThrownTridentAccessor {
    @Accessor("ID_LOYALTY")
    static EntityDataAccessor<Byte> marauder$loyalty() {
        // Mixin replaces this body with the field read; the error is thrown only if the mixin was
        // not applied.
        throw new AssertionError();
    }

    @Accessor("ID_FOIL")
    static EntityDataAccessor<Boolean> marauder$foil() {
        throw new AssertionError();
    }
}
