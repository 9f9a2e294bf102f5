/*
 * Registers the /marauder command tree and sends each subcommand to a static handler. The handlers
 * hand the work to MarauderSpawner, MarauderConfig or the live entities. Each handler's int return
 * is the Brigadier command result: 1 on success, 0 when spawning fails, and the removed count for
 * clear. Success messages for spawn, clear and reload are broadcast to other operators, while
 * status is shown only to the sender.
 */
package com.pelvavo.marauder;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** Server-side admin control: spawn on demand, see the countdown, reload config. */
public final class MarauderCommand {

    private MarauderCommand() {
    }

    public static void register() {
        // The callback runs whenever a dispatcher is built; the registry access and environment
        // are ignored, so every environment gets the same tree.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> build(dispatcher));
    }

    private static void build(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission requirement sits on the root literal, so every subcommand inherits the
        // gamemaster check.
        dispatcher.register(Commands.literal("marauder")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("spawn")
                        .executes(context -> spawn(context.getSource(),
                                context.getSource().getPlayerOrException()))
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(context -> spawn(context.getSource(),
                                        EntityArgument.getPlayer(context, "target")))))
                .then(Commands.literal("clear")
                        .executes(context -> clear(context.getSource())))
                .then(Commands.literal("status")
                        .executes(context -> status(context.getSource())))
                .then(Commands.literal("reload")
                        .executes(context -> reload(context.getSource()))));
    }

    /**
     * With no target argument, the executing player is the target; a console source makes
     * getPlayerOrException throw before this method is reached.
     */
    private static int spawn(CommandSourceStack source, ServerPlayer target) {
        boolean spawned = MarauderSpawner.trySpawn(source.getServer(), target, true);
        // A false result from trySpawn is reported to the sender as having no valid ground, and 0
        // tells Brigadier the command failed.
        if (!spawned) {
            source.sendFailure(Component.literal("No valid ground near "
                    + target.getName().getString() + " to spawn on."));
            return 0;
        }
        source.sendSuccess(() -> Component.literal(
                "Marauder dispatched after " + target.getName().getString() + "."), true);
        return 1;
    }

    private static int clear(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        int removed = 0;
        for (ServerLevel level : server.getAllLevels()) {
            // The results are copied into a fresh list so the loop walks its own collection while
            // vanish discards each Marauder.
            List<MarauderEntity> found = new ArrayList<>(
                    level.getEntities(MarauderMod.MARAUDER, LivingEntity::isAlive));
            for (MarauderEntity marauder : found) {
                marauder.vanish(level);
                removed++;
            }
        }
        // The lambda passed to sendSuccess needs an effectively final copy of the counter.
        final int total = removed;
        source.sendSuccess(() -> Component.literal("Cleared " + total + " Marauder(s)."), true);
        return total;
    }

    private static int status(CommandSourceStack source) {
        MarauderConfig.Values cfg = MarauderConfig.get();
        int active = MarauderSpawner.countActive(source.getServer());
        List<String> next = new ArrayList<>();
        // A negative value is shown as pending, and any other value as seconds. For example, -1
        // for Alex gives "Alex pending" and 42 gives "Alex 42s".
        MarauderSpawner.secondsUntilNext(source.getServer())
                .forEach((name, seconds) -> next.add(name + " "
                        + (seconds.intValue() < 0 ? "pending" : seconds + "s")));
        source.sendSuccess(() -> Component.literal(
                "Marauder: " + (cfg.enabled ? "enabled" : "disabled")
                        + " | active " + active + " (max " + cfg.maxActive + " per player)"
                        + " | next hunts: " + (next.isEmpty() ? "nobody online" : String.join(", ", next))
                        + " | interval " + cfg.minIntervalSeconds + "-" + cfg.maxIntervalSeconds + "s"),
                false);
        return 1;
    }

    private static int reload(CommandSourceStack source) {
        MarauderConfig.load();
        // Loading comes first, so by the time the countdown is reset, MarauderConfig.get() already
        // returns the reloaded values.
        MarauderSpawner.resetCountdown();
        source.sendSuccess(
                () -> Component.literal("Reloaded config/marauder.json and reset the timer."), true);
        return 1;
    }
}
