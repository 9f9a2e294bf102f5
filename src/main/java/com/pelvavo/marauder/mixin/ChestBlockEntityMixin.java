package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.sentry.SentryAssembly;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notices when a player closes a chest on the server and hands it to
 * {@link SentryAssembly}, which checks for a sentry tower to assemble.
 */
@Mixin(ChestBlockEntity.class)
public abstract class ChestBlockEntityMixin {
    /**
     * TAIL runs after the vanilla close logic has finished.
     */
    @Inject(method = "stopOpen(Lnet/minecraft/world/entity/ContainerUser;)V", at = @At("TAIL"))
    private void marauder$maybeAssembleSentry(ContainerUser user, CallbackInfo ci) {
        ChestBlockEntity chest = (ChestBlockEntity) (Object) this;
        // Client-side chests and users that are not server players are ignored.
        if (chest.getLevel() instanceof ServerLevel level && user.getLivingEntity() instanceof ServerPlayer player) {
            SentryAssembly.onChestClosed(level, chest.getBlockPos(), player);
        }
    }
}
