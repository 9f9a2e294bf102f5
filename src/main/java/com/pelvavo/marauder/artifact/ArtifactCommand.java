/*
 * Defines the /artifact command for reporting, handing out and releasing artifacts. register adds
 * a callback that builds the command tree whenever commands are registered. Each subcommand's
 * executor turns the typed id into an ArtifactType and then reads ArtifactState or calls Artifacts
 * to issue or release an artifact. Unknown ids get a failure message and result 0, so the
 * suggestions only guide the player, and the checks in give and release decide which ids are
 * accepted.
 */
package com.pelvavo.marauder.artifact;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * {@code /artifact} — see where the artifacts are, hand one to a player, and lay
 * a claimed one back into the treasure-chest pool. Requires gamemaster permission.
 */
public final class ArtifactCommand {
    private ArtifactCommand() {
    }

    /**
     * The lambda ignores the registry access and the environment selection, so the command is
     * built in every environment the callback fires for.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, selection) -> build(dispatcher));
    }

    private static void build(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root node, so every subcommand, status included, needs
        // gamemaster level.
        dispatcher.register(Commands.literal("artifact")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("status")
                        .executes(ctx -> status(ctx.getSource())))
                .then(Commands.literal("give")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("artifact", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Every artifact id is offered, but
                                            // StringArgumentType.word still accepts any single
                                            // word, so give has to validate what it receives.
                                            for (ArtifactType type : ArtifactType.values()) {
                                                builder.suggest(type.id());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> give(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                StringArgumentType.getString(ctx, "artifact"))))))
                .then(Commands.literal("release")
                        .then(Commands.argument("artifact", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Same id list as for give; release validates the typed word
                                    // in the same way.
                                    for (ArtifactType type : ArtifactType.values()) {
                                        builder.suggest(type.id());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> release(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "artifact"))))));
    }

    /**
     * Builds one multi-line message with a line per artifact type and returns the number of types
     * as the command result, so with three types defined the result is 3.
     */
    private static int status(CommandSourceStack source) {
        ArtifactState state = ArtifactState.get(source.getServer());
        MutableComponent out = Component.literal("Artifacts:");
        for (ArtifactType type : ArtifactType.values()) {
            ArtifactState.Entry entry = state.entry(type);
            // inWorld is checked first, so an artifact that is not in the world is reported as
            // pooled whatever holder is recorded; an empty holder string means no carrier is
            // known.
            String where = !entry.inWorld()
                    ? "in the treasure-chest pool"
                    : entry.holder().isEmpty()
                            ? "out in the world"
                            : "out in the world, last carried by " + entry.holder();
            out.append("\n ").append(Component.translatable(type.translationKey()))
                    .append(" (" + type.id() + "): " + where + ", serial " + entry.serial());
        }
        source.sendSuccess(() -> out, false);
        return ArtifactType.values().length;
    }

    /**
     * Issues a fresh stack through Artifacts before delivery; if the inventory has no room, the
     * stack is dropped from the player instead, so the issued artifact still reaches the world.
     */
    private static int give(CommandSourceStack source, ServerPlayer target, String id) {
        ArtifactType type = ArtifactType.byId(id);
        if (type == null) {
            source.sendFailure(Component.literal("Unknown artifact '" + id + "'."));
            return 0;
        }
        ItemStack stack = Artifacts.issue(source.getServer(), type);
        if (!target.getInventory().add(stack)) {
            target.drop(stack, false);
        }
        // The true flag also reports the give to other operators and the log, unlike status, which
        // only answers the sender.
        source.sendSuccess(() -> Component.literal("Gave ")
                .append(Component.translatable(type.translationKey()))
                .append(" to " + target.getName().getString() + "."), true);
        return 1;
    }

    private static int release(CommandSourceStack source, String id) {
        ArtifactType type = ArtifactType.byId(id);
        if (type == null) {
            source.sendFailure(Component.literal("Unknown artifact '" + id + "'."));
            return 0;
        }
        // An artifact already in the pool is reported as a success with result 1, and release is
        // not called a second time.
        if (Artifacts.isAvailable(source.getServer(), type)) {
            source.sendSuccess(() -> Component.translatable(type.translationKey())
                    .append(" is already in the treasure-chest pool."), false);
            return 1;
        }
        // The reason string records who did it through the source's text name, such as a player's
        // name.
        Artifacts.release(type, "released by " + source.getTextName());
        source.sendSuccess(() -> Component.literal("Released ")
                .append(Component.translatable(type.translationKey()))
                .append(" back into the treasure-chest pool."), true);
        return 1;
    }
}
