// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster.zombie;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.village.ReputationEventType;
import net.minecraft.world.entity.monster.VanillaMonster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A zombie villager that a golden apple cures while it is weakened. */
public class ZombieVillager extends VanillaMonster {
    private int conversionTime;
    private UUID converter;
    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) { super(type, level); }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(Items.GOLDEN_APPLE) || !hasEffect(MobEffects.WEAKNESS) || conversionTime > 0) return super.mobInteract(player, hand);
        // This stub only uses up the apple and starts the timer, while the game also removes the
        // weakness, gives the zombie villager strength and plays a sound when curing starts.
        stack.consume(1, player);
        converter = player.getUUID();
        conversionTime = 3600 + getRandom().nextInt(2401);
        System.out.println("[cure] " + player.getName().getString() + " starts curing a zombie villager (" + conversionTime + " ticks)");
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // The timer here drops by exactly one per server tick, whereas in the game nearby iron
        // bars and beds can speed the countdown up.
        if (conversionTime > 0 && --conversionTime == 0) finishConversion(level);
    }

    private void finishConversion(ServerLevel level) {
        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.CONVERSION);
        villager.snapTo(getX(), getY(), getZ(), getYRot(), getXRot());
        // The cured villager gets a fresh random profession at level 1 from Villager.finalizeSpawn
        // in this stub, unlike the game, which carries the zombie villager's profession, level,
        // trades and gossip over to the villager.
        villager.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPosition()), EntitySpawnReason.CONVERSION, null);
        level.addFreshEntity(villager);
        discard();
        Player player = level.players().stream().filter(p -> p.getUUID().equals(converter)).findFirst().orElse(null);
        if (player == null) return;
        villager.onReputationEventFrom(ReputationEventType.ZOMBIE_VILLAGER_CURED, player);
        System.out.println("[cure] a zombie villager is cured; the villager's reputation of " + player.getName().getString() + ": " + villager.getGossips().getReputation(player.getUUID()));
    }
}
