package com.pelvavo.marauder.mixin;

import com.pelvavo.marauder.artifact.NightVeil;
import com.pelvavo.marauder.creature.CreatureContent;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps mobs from targeting players hidden by {@link NightVeil}, and tells
 * {@link CreatureContent#witchAppeared} about each witch whose spawn was finalized.
 */
@Mixin(Mob.class)
public abstract class MobMixin {
    /**
     * HEAD, so a refused target is never set. Clearing a target (null) and non-player targets
     * pass through.
     */
    @Inject(method = "setTarget(Lnet/minecraft/world/entity/LivingEntity;)V", at = @At("HEAD"), cancellable = true)
    private void marauder$nightVeil(LivingEntity target, CallbackInfo ci) {
        if (target instanceof Player player && !NightVeil.canSee((Mob) (Object) this, player)) {
            ci.cancel();
        }
    }

    /**
     * Witch declares no finalizeSpawn of its own, so the hook sits on Mob's and checks the type.
     * RETURN runs once the witch is fully set up.
     */
    @Inject(method = "finalizeSpawn(Lnet/minecraft/world/level/ServerLevelAccessor;Lnet/minecraft/world/DifficultyInstance;"
            + "Lnet/minecraft/world/entity/EntitySpawnReason;Lnet/minecraft/world/entity/SpawnGroupData;)"
            + "Lnet/minecraft/world/entity/SpawnGroupData;", at = @At("RETURN"))
    private void marauder$witchAppeared(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
            SpawnGroupData groupData, CallbackInfoReturnable<SpawnGroupData> cir) {
        if ((Object) this instanceof Witch witch) {
            CreatureContent.witchAppeared(level, witch, reason);
        }
    }
}
