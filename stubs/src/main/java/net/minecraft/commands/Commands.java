// Stand-in for the host game, not the real thing.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import java.util.function.Predicate;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
    public Commands() {
        // Only experience and xp with add or set in levels are registered here, whereas Minecraft
        // registers every vanilla command, also accepts points, and lets targets name several
        // players.
        for (String name : new String[] {"experience", "xp"})
            dispatcher.register(literal(name).requires(hasPermission(LEVEL_GAMEMASTERS)).then(xp("add", true)).then(xp("set", false)));
    }
    private static LiteralArgumentBuilder<CommandSourceStack> xp(String verb, boolean add) {
        return literal(verb).then(argument("targets", EntityArgument.player()).then(argument("amount", IntegerArgumentType.integer(add ? Integer.MIN_VALUE : 0))
                .then(literal("levels").executes(c -> {
                    ServerPlayer p = EntityArgument.getPlayer(c, "targets");
                    int n = IntegerArgumentType.getInteger(c, "amount");
                    p.giveExperienceLevels(add ? n : n - p.experienceLevel);
                    c.getSource().sendSuccess(() -> Component.literal((add ? "Gave " + n + " experience levels to " : "Set " + n + " experience levels on ") + p.getName().getString()), true);
                    return 1;
                }))));
    }
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
    public static Predicate<CommandSourceStack> hasPermission(int level) { return source -> source.hasPermission(level); }
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}
