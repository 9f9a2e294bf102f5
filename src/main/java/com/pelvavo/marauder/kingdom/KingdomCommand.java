/*
 * Registers a /kingdom command tree whose subcommands show quest status, set the quest stage, find
 * or summon the King, teleport to a named place and render a map preview; only the quest
 * subcommand is open without gamemaster permission. The tp subcommand looks a name up in PLACES,
 * loads the target chunk and lands the player on the surface at the centre of that block. The
 * preview subcommand samples KingdomTerrain heights and KingdomLayout classes across the whole map
 * and writes a hill-shaded PNG beside the server. The colour, mix and scale helpers all work on
 * packed 0xRRGGBB integers.
 */
package com.pelvavo.marauder.kingdom;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;

/** Traveller's conveniences: jump to a place and read the map before walking it. */
public final class KingdomCommand {
    /**
     * Teleport targets as {x, z} block coordinates; y is found when the teleport happens.
     * LinkedHashMap keeps insertion order, so tab suggestions list places in the order they are
     * put here. The map is public and mutable, and any key added to it is both suggested and
     * reachable by tp.
     */
    public static final Map<String, int[]> PLACES = new LinkedHashMap<>();
    static {
        PLACES.put("castle", new int[]{5, -300});
        PLACES.put("capital_village", new int[]{20, -40});
        PLACES.put("northwatch", new int[]{-110, -675});
        PLACES.put("westvale", new int[]{-760, -175});
        PLACES.put("eastbrook", new int[]{740, -255});
        PLACES.put("southridge", new int[]{215, 325});
        PLACES.put("witches_tower", new int[]{748, -828});
        PLACES.put("mummys_domain", new int[]{-706, 315});
        PLACES.put("oceans_edge", new int[]{-790, -720});
        PLACES.put("blackmarsh", new int[]{-640, -480});
        PLACES.put("frozen_wastes", new int[]{500, -800});
        PLACES.put("monster_mountains", new int[]{700, 600});
        PLACES.put("dark_tower", new int[]{832, 527});
        PLACES.put("fortress_gate", new int[]{890, 413});
        PLACES.put("windmill", new int[]{-844, -212});
        PLACES.put("royal_mine", new int[]{-100, -320});
        PLACES.put("catacombs", new int[]{62, -265});
        PLACES.put("prison", new int[]{-55, -362});
        PLACES.put("north_war_camp", new int[]{595, 250});
        PLACES.put("south_war_camp", new int[]{635, 820});
        PLACES.put("westvale_outpost", new int[]{-408, -100});
        PLACES.put("desert_outpost", new int[]{-420, 220});
        PLACES.put("desert", new int[]{-600, 600});
    }

    private KingdomCommand() {}

    /**
     * Adds a listener to Fabric's command registration event, so the tree is built whenever the
     * server registers commands rather than during this call.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registries, environment) -> dispatcher.register(Commands
                .literal("kingdom")
                .then(Commands.literal("quest").executes(ctx -> {
                    // getPlayerOrException throws a command exception when the sender is not a
                    // player, and Brigadier reports that to the sender.
                    KingdomQuests.status(ctx.getSource().getPlayerOrException());
                    return 1;
                }))
                // Set the quest to any stage.
                .then(Commands.literal("set").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("stage", IntegerArgumentType.integer(0, 10)).executes(ctx -> {
                            // Brigadier rejects values outside 0..10 before this point, so the
                            // stage is always in that range.
                            int stage = IntegerArgumentType.getInteger(ctx, "stage");
                            KingdomQuests.setStage(ctx.getSource().getServer(), stage);
                            // The true flag also broadcasts the message to other operators, so a
                            // stage change is visible to them.
                            ctx.getSource().sendSuccess(() -> Component.literal("Quest stage set to " + stage + "."), true);
                            return 1;
                        })))
                // Find or summon the King and report where he stands.
                .then(Commands.literal("king").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ctx -> {
                            // Always searches the overworld, whatever dimension the sender is in.
                            KingEntity king = KingdomQuests.findOrSummonKing(
                                    ctx.getSource().getServer().overworld());
                            // Returning 0 reports that the command did not succeed.
                            if (king == null) {
                                ctx.getSource().sendFailure(Component.literal("Couldn't find or summon the King."));
                                return 0;
                            }
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "The King is at " + king.blockPosition().toShortString() + "."), false);
                            return 1;
                        }))
                .then(Commands.literal("tp").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("place", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Every key is offered as a suggestion, whatever part of the
                                    // name has been typed.
                                    PLACES.keySet().forEach(builder::suggest);
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> teleport(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "place")))))
                .then(Commands.literal("preview").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ctx -> preview(ctx.getSource())))));
    }

    private static int teleport(CommandSourceStack source, String place) {
        // Exact key lookup, so the name must match a key's case and underscores.
        int[] at = PLACES.get(place);
        if (at == null) {
            source.sendFailure(Component.literal("Unknown place '" + place + "'."));
            return 0;
        }
        // The pattern binding fails for the console and command blocks, which have no player
        // entity.
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("Only a player can be sent there."));
            return 0;
        }
        // The destination is always the overworld; teleportTo moves a player across from another
        // dimension.
        ServerLevel level = source.getServer().overworld();
        // Loads (generating if needed) the chunk holding the target so the heightmap below is read
        // from real terrain; the shift is floor division by 16, e.g. z -300 gives chunk -19.
        level.getChunk(at[0] >> 4, at[1] >> 4);
        // Leaves are ignored by this heightmap, so a tree canopy does not raise the landing point;
        // one block is added above the reported height.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at[0], at[1]) + 1;
        // The +0.5 offsets put the player in the middle of the block; the empty flag set makes
        // every coordinate absolute while the player keeps their current facing.
        player.teleportTo(level, at[0] + 0.5, y, at[1] + 0.5, Set.of(), player.getYRot(), player.getXRot(), true);
        // Underscores become spaces, so "witches_tower" is reported as "witches tower".
        source.sendSuccess(() -> Component.literal("Off to " + place.replace('_', ' ') + "."), false);
        return 1;
    }

    /** A top-down map of the whole kingdom, written beside the server. */
    private static int preview(CommandSourceStack source) {
        // 1024 pixels at two blocks per pixel span 2048 blocks, the same width as the layout map.
        final int pixels = 1024;
        BufferedImage image = new BufferedImage(pixels, pixels, BufferedImage.TYPE_INT_RGB);
        for (int pz = 0; pz < pixels; pz++) {
            for (int px = 0; px < pixels; px++) {
                // Pixel 0 maps to block -1024 and pixel 1023 to block 1022, so only even block
                // coordinates are sampled.
                int x = px * 2 - 1024;
                int z = pz * 2 - 1024;
                int h = KingdomTerrain.height(x, z);
                // Neighbours two blocks west and north match the sampling step.
                int west = KingdomTerrain.height(x - 2, z);
                int north = KingdomTerrain.height(x, z - 2);
                // Relief sums the rise from the west and from the north, so slopes climbing
                // south-east come out bright and those falling away dark; e.g. h 70, west 68,
                // north 69 gives relief 3.
                int relief = (h - west) + (h - north);
                image.setRGB(px, pz, colour(x, z, h, relief));
            }
        }
        // ImageIO replaces any earlier file at this path, so each run overwrites the last preview.
        Path out = source.getServer().getServerDirectory().resolve("kingdom_preview.png");
        try {
            // Roughly 3.1 million height lookups (three per pixel) have already run inside the
            // command before this write.
            ImageIO.write(image, "png", out.toFile());
        } catch (IOException e) {
            source.sendFailure(Component.literal("Could not write " + out + ": " + e.getMessage()));
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Wrote " + out), false);
        return 1;
    }

    /**
     * Water is chosen by height alone, before the class is read, and water pixels get no relief
     * shading.
     */
    private static int colour(int x, int z, int h, int relief) {
        int cls = KingdomLayout.classAt(x, z);
        if (h < KingdomTerrain.WATER_TOP) {
            // Depth saturates at 30 blocks: depth 15 gives t 0.5, halfway between the light and
            // dark blue, and depth 45 gives the dark blue.
            int depth = KingdomTerrain.WATER_TOP - h;
            return KingdomLayout.regionAt(x, z) == KingdomLayout.FROZEN_WASTES
                    ? 0xBFD8F0
                    : mix(0x3C78C8, 0x0E2A66, Math.min(1f, depth / 30f));
        }
        // Classes with no case, including the water classes where the surface reaches WATER_TOP,
        // fall to grey.
        int rgb = switch (cls) {
            case KingdomLayout.BEACH -> 0xE6D7A0;
            case KingdomLayout.SWAMP, KingdomLayout.SWAMP_WATER -> 0x4E5A3A;
            case KingdomLayout.PLAINS, KingdomLayout.CASTLE, KingdomLayout.VILLAGE -> 0x8CB446;
            case KingdomLayout.MEADOW -> 0xA8BE5A;
            case KingdomLayout.FOREST, KingdomLayout.ISLAND -> 0x3C7830;
            case KingdomLayout.DARK_FOREST -> 0x24501E;
            case KingdomLayout.DESERT -> 0xE1B96E;
            // Mesa, snow peaks and mountains switch shade above a fixed height to mark their upper
            // slopes.
            case KingdomLayout.MESA -> h > 72 ? 0xB0502D : 0xD08A4E;
            case KingdomLayout.SNOW -> 0xEEF2FA;
            case KingdomLayout.SNOW_PEAKS -> h > 100 ? 0xF4F6FC : 0xA8B0BE;
            case KingdomLayout.HILLS -> 0x6E8C50;
            case KingdomLayout.MOUNTAINS -> h > 170 ? 0xF0F0F4 : 0x5C5C62;
            case KingdomLayout.ROAD -> 0x9A7850;
            default -> 0x808080;
        };
        if (cls == KingdomLayout.VILLAGE) {
            // Villages are drawn orange, replacing the green they share with plains in the switch.
            rgb = 0xC8783C;
        }
        // Each unit of relief changes brightness by 6%, clamped: relief 3 gives 1.18, relief -8
        // would give 0.52 and is held at 0.55, relief 6 would give 1.36 and is held at 1.35.
        float shade = Mth.clamp(1f + relief * 0.06f, 0.55f, 1.35f);
        return scale(rgb, shade);
    }

    /**
     * Interpolates each channel separately and truncates to int; t 0 gives a, t 1 gives b, and t
     * 0.5 between red 0x3C and 0x0E gives 0x25.
     */
    private static int mix(int a, int b, float t) {
        int r = (int) Mth.lerp(t, (a >> 16) & 0xFF, (b >> 16) & 0xFF);
        int g = (int) Mth.lerp(t, (a >> 8) & 0xFF, (b >> 8) & 0xFF);
        int bl = (int) Mth.lerp(t, a & 0xFF, b & 0xFF);
        return (r << 16) | (g << 8) | bl;
    }

    /**
     * Each channel is scaled and clamped to 0..255, so brightening a near-white channel cannot
     * spill into its neighbour's bits.
     */
    private static int scale(int rgb, float s) {
        int r = Mth.clamp((int) (((rgb >> 16) & 0xFF) * s), 0, 255);
        int g = Mth.clamp((int) (((rgb >> 8) & 0xFF) * s), 0, 255);
        int b = Mth.clamp((int) ((rgb & 0xFF) * s), 0, 255);
        return (r << 16) | (g << 8) | b;
    }
}
