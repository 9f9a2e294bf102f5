// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.village.ReputationEventType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Villager extends AbstractVillager {
    private final GossipContainer gossips = new GossipContainer();
    private VillagerData villagerData = new VillagerData(VillagerProfession.holder(VillagerProfession.NONE), 1);
    private Player tradingPlayer;
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(10, new RandomLookAroundGoal(this));
    }
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        // This stub gives every villager without a profession a random one of five jobs at level
        // 1, unlike the game, where a new villager stays unemployed until it claims a job site.
        if (villagerData.profession().is(VillagerProfession.NONE)) villagerData = new VillagerData(VillagerProfession.random(getRandom()), 1);
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }
    public VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(VillagerData data) { this.villagerData = data; }
    public Player getTradingPlayer() { return tradingPlayer; }
    @Override
    protected void updateTrades(ServerLevel level) {
        for (int tier = 1; tier <= villagerData.level(); tier++) addOffersFromTradeSet(level, offers, villagerData.profession().value().getTrades(tier));
    }
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (villagerData.profession().is(VillagerProfession.NONE) || tradingPlayer != null && tradingPlayer != player) return InteractionResult.PASS;
        if (hand == InteractionHand.MAIN_HAND && !level().isClientSide()) {
            startTrading(player);
            String prof = villagerData.profession().unwrapKey().map(k -> k.identifier().getPath()).orElse("?");
            System.out.println("[trade] " + player.getName().getString() + " trades with a villager (" + prof + ", level " + villagerData.level() + ", " + getOffers().size() + " offers)");
        }
        return InteractionResult.SUCCESS;
    }
    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (tradingPlayer != null && (!tradingPlayer.isAlive() || tradingPlayer.distanceToSqr(this) > 64.0 || tradingPlayer.tradingVillager != this)) stopTrading();
        if (tradingPlayer != null) getNavigation().stop();
    }
    public void startTrading(Player player) {
        this.tradingPlayer = player;
        player.tradingVillager = this;
        MerchantOffers ignored = getOffers();
    }
    public void stopTrading() {
        if (tradingPlayer != null && tradingPlayer.tradingVillager == this) tradingPlayer.tradingVillager = null;
        this.tradingPlayer = null;
    }
    /**
     * In this stub only a cure and a trade change gossip, while the game also records negative
     * gossip when a villager is hurt or killed.
     */
    public void onReputationEventFrom(ReputationEventType type, Entity source) {
        if (type == ReputationEventType.ZOMBIE_VILLAGER_CURED) {
            gossips.add(source.getUUID(), GossipType.MAJOR_POSITIVE, 20);
            gossips.add(source.getUUID(), GossipType.MINOR_POSITIVE, 25);
        } else if (type == ReputationEventType.TRADE) {
            gossips.add(source.getUUID(), GossipType.TRADING, 2);
        }
    }
    public GossipContainer getGossips() { return gossips; }
}
