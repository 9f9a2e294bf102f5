/*
 * Adds the operator command /hermit spawn with an optional weapon word. spawn() checks the word,
 * builds a hut at the block holding the command source's position, and reports what the hut
 * contains. It returns 1 on success and 0 on a bad weapon or a failed build.
 */
package com.pelvavo.marauder.hermit;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;

/**
 * Operator command for a rural hermit: {@code /hermit spawn [crossbow|shotgun]} builds a hut and
 * hermit at the command source's position.
 */
public final class HermitCommand {
    private HermitCommand() {}

    public static void register() {
        // The callback runs each time commands are registered, so build() adds the tree to every
        // new dispatcher.
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, environment)
                -> build(dispatcher));
    }

    private static void build(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("hermit")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("spawn")
                        .executes(ctx -> spawn(ctx.getSource(), null))
                        .then(Commands.argument("weapon", StringArgumentType.word())
                                .suggests((c, b) -> b.suggest("crossbow").suggest("shotgun").buildFuture())
                                .executes(ctx -> spawn(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "weapon"))))));
    }

    private static int spawn(CommandSourceStack source, String weaponName) {
        HermitWeapon weapon = null;
        if (weaponName != null) {
            // The match ignores case, so only the two known names, upper-cased, reach byName; for
            // example "Shotgun" becomes "SHOTGUN".
            if (!weaponName.equalsIgnoreCase("crossbow") && !weaponName.equalsIgnoreCase("shotgun")) {
                source.sendFailure(Component.literal("Weapon must be crossbow or shotgun."));
                return 0;
            }
            weapon = HermitWeapon.byName(weaponName.toUpperCase());
        }
        ServerLevel level = source.getLevel();
        // The position is rounded down to the block that contains it.
        HermitHut.Result hut = HermitHut.build(level, BlockPos.containing(source.getPosition()),
                level.getRandom(), weapon, false, EntitySpawnReason.COMMAND);
        // A null result means the hut could not be built, and the command reports a failure.
        if (hut == null) {
            source.sendFailure(Component.literal("Could not build a hut here."));
            return 0;
        }
        // The message is built lazily by the supplier, and true also sends it to other operators.
        source.sendSuccess(() -> Component.literal("Built a hermit hut at "
                + hut.centre().toShortString() + ": " + hut.hermits() + " hermit(s), "
                + hut.chickens() + " chicken(s), " + hut.cats() + " cat(s), "
                + hut.chests().size() + " chests."), true);
        // A result of 1 counts as one successful execution.
        return 1;
    }
}
