// Stand-in for the host game, not the real thing.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}
    public static EntityArgument player() { return new EntityArgument(); }
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (selector.equals("@s")) return source.getPlayerOrException();
        List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
        // @p and @r give the source's own player or the first listed one, not the nearest or a
        // random player as in Minecraft.
        if (selector.equals("@p") || selector.equals("@r")) {
            if (source.getEntity() instanceof ServerPlayer self) return self;
            if (!players.isEmpty()) return players.get(0);
        }
        for (ServerPlayer p : players) {
            if (p.getName().getString().equals(selector)) return p;
        }
        throw new CommandSyntaxException("No player was found");
    }
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readUnquotedString();
        if (s.isEmpty()) throw new CommandSyntaxException("Expected a player name or selector");
        return s;
    }
}
