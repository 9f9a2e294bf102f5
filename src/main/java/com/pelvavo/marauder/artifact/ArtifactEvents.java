/*
 * Connects the artifact systems to server events and drives them from one end-of-tick handler.
 * register hooks server start and stop into Artifacts, disconnects and shutdown into HolyLight,
 * loot drops, item loading and player damage. Each server tick, every online player is swept for
 * ownership on every tenth tick and has powers ticked while alive. After the player loop, Volley,
 * LostArtifacts and ArtifactSpawns tick in that order. A keyed loot roll may report its origin to
 * LostArtifacts and may add at most one artifact to the drops.
 */
package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.MarauderConfig;
import com.pelvavo.marauder.kingdom.KingdomItems;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * The event hooks for artifacts: server lifecycle, the periodic ownership sweep
 * and power ticks, item persistence, loot wiring for artifact loot and lost
 * artifacts, and the damage cancellations artifact powers grant.
 */
final class ArtifactEvents {

    private ArtifactEvents() {}

    /**
     * Ticks between ownership sweeps: at 20 ticks a second this is twice a second, on ticks 0, 10,
     * 20 and so on.
     */
    private static final int SWEEP_INTERVAL_TICKS = 10;

    static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(Artifacts::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> Artifacts.onServerStopped());
        // Fabric fires SERVER_STOPPING before SERVER_STOPPED, so the holy lights are doused while
        // the levels are still up, before Artifacts.onServerStopped runs.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> HolyLight.douseAll());
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                HolyLight.forget(handler.getPlayer()));
        ServerTickEvents.END_SERVER_TICK.register(ArtifactEvents::onServerTick);
        LootTableEvents.MODIFY_DROPS.register(ArtifactEvents::onLootDrops);
        LostArtifacts.register();
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> onEntityLoad(entity));
        // Returning false cancels the damage; only players are ever checked, and any other living
        // entity always takes it.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) ->
                !(entity instanceof ServerPlayer player) || ArtifactPowers.allowDamage(player, source));
    }

    private static void onServerTick(MinecraftServer server) {
        int now = server.getTickCount();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // The same tick count is used for every player, so all players are swept on the same
            // ticks.
            if (now % SWEEP_INTERVAL_TICKS == 0) Artifacts.sweep(player);
            // Powers only tick for living players.
            if (player.isAlive()) ArtifactPowers.tick(player, now);
        }
        Volley.tick(server);
        LostArtifacts.tick(server);
        ArtifactSpawns.tick(server);
    }

    // Artifact and kingdom-relic item entities never despawn.
    private static void onEntityLoad(Entity entity) {
        if (entity instanceof ItemEntity item
                && (Artifacts.isArtifact(item.getItem()) || KingdomItems.isRelic(item.getItem()))) {
            item.setUnlimitedLifetime();
        }
    }

    // Every keyed loot roll with an origin is reported to LostArtifacts. Openers
    // of level 25 or higher then roll each artifact in roster order; the first
    // available artifact that hits is added to the drops and announced.
    private static void onLootDrops(Holder<LootTable> table, LootContext context, List<ItemStack> drops) {
        Optional<ResourceKey<LootTable>> key = table.unwrapKey();

        Vec3 origin = context.getOptionalParameter(LootContextParams.ORIGIN);
        // This report needs only a table key, an origin and a level, so it also happens for rolls
        // with no player opener or one below the level threshold.
        if (origin != null && key.isPresent() && context.getLevel() != null) {
            LostArtifacts.onLootRolled(context.getLevel(), origin);
        }

        // Leaves when the table has no key, the THIS_ENTITY parameter is not a server player, or
        // the player's level is below ArtifactType.REQUIRED_LEVEL.
        if (key.isEmpty() || !(context.getOptionalParameter(LootContextParams.THIS_ENTITY)
                instanceof ServerPlayer opener) || opener.experienceLevel < ArtifactType.REQUIRED_LEVEL) return;
        MinecraftServer server = context.getLevel().getServer();
        RandomSource random = context.getLevel().getRandom();
        double multiplier = MarauderConfig.get().artifactLootChanceMultiplier;
        for (ArtifactType type : ArtifactType.values()) {
            Double chance = type.lootChances().get(key.get());
            // The table's chance is scaled by the configured multiplier: a chance of 0.05 with a
            // multiplier of 2 hits when nextDouble() is below 0.1; a multiplier of 0 never hits,
            // and a product of 1 or more always hits an available artifact.
            if (chance == null || !Artifacts.isAvailable(server, type)
                    || random.nextDouble() >= chance * multiplier) continue;
            drops.add(Artifacts.issue(server, type));
            Artifacts.announceFound(type, opener);
            // Stops after the first hit, so one roll yields at most one artifact, and earlier
            // roster entries are tried first.
            break;
        }
    }
}
