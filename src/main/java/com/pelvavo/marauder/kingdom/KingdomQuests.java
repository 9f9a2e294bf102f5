/*
 * Drives the Fallen Kingdom quest chain on the server. One persisted KingdomQuestState holds the
 * stage: 0 before the King is freed, 1 to 9 for the quests, and above 9 when all are done. It also
 * holds the lit halls, broken spawners and sentry positions. Players advance the stage by talking
 * to the King, which checks the current quest against the world or their inventory, takes its
 * dues, hands out rewards and moves the stage on. A tick listener rescans the world every 100
 * ticks and announces when a world-based quest becomes ready, while the block-break and sentry
 * hooks keep the state's records current.
 */
package com.pelvavo.marauder.kingdom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.AABB;

/**
 * The King's quests, and the Fallen Kingdom's story. Nine quests: some are
 * detected from the state of the world (a hall is lit, a spawner breaks),
 * the rest from the contents of the player's inventory. Completing one takes
 * the items it asked for, hands out rewards, and tells the player the next
 * quest.
 *
 * World-based quests are checked in the background every 100 ticks.
 */
public final class KingdomQuests {
    /**
     * Stages 1 to QUESTS are the quests; stage 0 means the King is still imprisoned and any stage
     * above QUESTS means the story is finished, which is how talk and status pick their branch.
     */
    static final int QUESTS = 9;

    /** Background checks run every 100 ticks. */
    private static final int CHECK_EVERY = 100;

    /** A hall counts as lit when at least this share of its non-solid spots is. */
    private static final double LIT_SHARE = 0.9;

    /** Sentries within this many blocks (horizontal) of a village's position
     *  count as its towers for quest 5. */
    private static final int VILLAGE_RADIUS = 72;

    /**
     * Quest 5 needs at least this many sentries per village; progress caps the shown count at it,
     * so a village with 3 sentries reads 2/2.
     */
    private static final int TOWERS_PER_VILLAGE = 2;
    /**
     * Quest 6 target, capped the same way in its progress line.
     */
    private static final int CASTLE_TOWERS = 4;

    /**
     * Indexed by quest - 1, so quest 1 reads element 0; ASKS and THANKS use the same offset, so
     * each must hold QUESTS entries in quest order.
     */
    private static final String[] TITLES = {
            "The Catacombs", "The Royal Crown", "The Royal Key",
            "The King's Treasury", "Guard the Villages", "Guard the Castle",
            "The Royal Scepter", "The Nether Gate", "The Dragon"
    };

    /**
     * Lines the King says when giving or repeating a quest, one inner array per quest; status
     * prints the same lines in gray without the King's prefix.
     */
    private static final String[][] ASKS = {
            {   // 1 - The Catacombs
                "Beneath this castle lie the catacombs of my fathers, and they crawl with the dead.",
                "Light every hall, so that nothing more can rise from the dark.",
                "The way down is the stone crypt by the east wall of the courtyard."
            },
            {   // 2 - The Royal Crown
                "The Mummy of the Sunken Tomb stole my crown and carried it into the desert.",
                "Its pyramid stands in the Desert of Sorrow, far to the south-west (-730, 315).",
                "Slay it, and bring my crown home."
            },
            {   // 3 - The Royal Key
                "Hordes pour out of the Monster Mountains in the south-east.",
                "Break their spawners - in the Dark Tower (821, 527), in the Great Cave beyond the Fortress Gate (903, 413), and in the two war camps - " +
                        "and bring back the Royal Key from the cave's vault.",
                "With it the royal mine opens again, and the kingdom's riches with it."
            },
            {   // 4 - The King's Treasury
                "My treasury is empty. Pirates hide their plunder in a cove on the western sea, beyond the Blackmarsh (-962, -360), and the Blackmarsh ruins hold more.",
                "Bring me 10 blocks of gold, 50 diamonds, 25 emeralds and 25 rubies."
            },
            {   // 5 - Guard the Villages
                "The villages must be able to defend themselves.",
                "Build two sentry towers in each one: Northwatch, Westvale, Eastbrook, Capital and Southridge."
            },
            {   // 6 - Guard the Castle
                "Now the castle itself. Build four sentry towers within its walls."
            },
            {   // 7 - The Royal Scepter
                "The Witch King rules the coven in the Witches' Tower, in the Frozen Wastes (748, -844).",
                "Destroy him, and bring back my scepter."
            },
            {   // 8 - The Nether Gate
                "Deep beneath the keep the old Nether Gate lies broken.",
                "Mend its frame with obsidian and light it. The way down is the ladder in the barracks' corner."
            },
            {   // 9 - The Dragon
                "One terror remains: the Dragon, at the End of the world.",
                "Eyes of ender will lead you to a stronghold and its portal. Cross over and slay the dragon."
            }
    };

    /**
     * Spoken once in complete, before the rewards are handed out, one array per quest.
     */
    private static final String[][] THANKS = {
            { "The catacombs are quiet at last. Take this blade - it served my guard captain well." },
            { "My crown! Now the people will know their King has returned." },
            { "The royal mine is open again! Miners will soon be at work - and so may you." },
            { "The treasury is full once more. Take these, with a grateful King's thanks." },
            { "The villages are safe. Here is what you need for the castle's towers." },
            { "The castle is defended. My stables are yours - ride well." },
            { "The coven is broken and my scepter is home. Take these; you will need them below." },
            { "The Nether Gate burns again! Take these - they will help you find the End." },
            { "The dragon is dead! The Fallen Kingdom rises again - long may it stand!" }
    };

    /** Villages by name and position (x, z), for quest 5. */
    private static final String[][] VILLAGES = {
            { "Northwatch", "-110", "-675" },
            { "Westvale", "-760", "-175" },
            { "Eastbrook", "740", "-255" },
            { "Capital", "20", "-40" },
            { "Southridge", "215", "325" },
    };

    /**
     * Counts server ticks since init, and the background check fires at each multiple of
     * CHECK_EVERY; it lives only in memory, so the count restarts with each server start.
     */
    private static int ticks;

    /** Stages already announced as ready ("return to the King"). */
    private static final Set<Integer> READY_ANNOUNCED = new HashSet<>();
    /** Each hall's lit percentage in the last scan, for the quest log. */
    private static final Map<String, Integer> HALL_LIGHT = new HashMap<>();

    private KingdomQuests() {}

    /**
     * Registers the tick and block-break listeners; calling it a second time would register a
     * second pair.
     */
    static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The pre-increment makes the first check run on tick 100 rather than tick 0.
            if (++ticks % CHECK_EVERY == 0) {
                check(server);
            }
        });
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, be) -> {
            // Only spawners broken in the overworld are passed on; whether the world is the
            // kingdom is checked later, in noteBrokenSpawner.
            if (state.is(Blocks.SPAWNER) && level instanceof ServerLevel serverLevel
                    && serverLevel == serverLevel.getServer().overworld()) {
                noteBrokenSpawner(serverLevel, pos);
            }
        });
    }

    static boolean isKingdom(MinecraftServer server) {
        // A world counts as the kingdom only when its overworld uses KingdomChunkGenerator, so the
        // quest entry points do nothing in other worlds.
        return server.overworld().getChunkSource().getGenerator() instanceof KingdomChunkGenerator;
    }

    // -- The King's voice -------------------------------------------------

    static void talk(ServerLevel level, ServerPlayer player, KingEntity king) {
        // Outside the kingdom the King only greets; otherwise the stored stage chooses between the
        // rescue, the closing line, completing the current quest or repeating it.
        if (!isKingdom(level.getServer())) {
            say(player, "Greetings, traveller. My kingdom lies in another world.");
            return;
        }
        // ensureBuilt runs before any KingdomSites position is read, here and in the other entry
        // points that use them.
        KingdomLandmarks.ensureBuilt();
        KingdomQuestState state = KingdomQuestState.get(level.getServer());

        if (state.stage == 0) {
            rescue(level, player, king, state);
            return;
        }
        if (state.stage > QUESTS) {
            say(player, "The kingdom is whole again, thanks to you. Long live the Fallen Kingdom!");
            return;
        }
        int quest = state.stage;
        // isDone is evaluated at the moment of talking, so a quest finished since the last
        // background check can still be handed in straight away.
        if (isDone(level, player, state, quest)) {
            complete(level, player, king, state, quest);
        } else {
            tellQuest(player, state, quest, true);
        }
    }

    /**
     * Moves stage 0 to 1, announces the rescue to everyone, and moves the King from where he
     * stands to the throne, leaving a puff of particles at the old spot.
     */
    private static void rescue(ServerLevel level, ServerPlayer player, KingEntity king, KingdomQuestState state) {
        state.stage = 1;
        state.changed();
        broadcast(level.getServer(), Component.literal(player.getName().getString() + " has freed the King!")
                .withStyle(ChatFormatting.GOLD));
        say(player, "Free! After all these years! Thank you, friend.");
        say(player, "Meet me in my throne room, at the top of the keep. The kingdom needs a hero.");
        title(level.getServer(), "The King is free!", "Find him in the throne room");
        BlockPos throne = KingdomSites.throne;
        // Particles are sent before the teleport so they mark the spot the King leaves.
        level.sendParticles(ParticleTypes.POOF, king.getX(), king.getY() + 1.0, king.getZ(), 20, 0.3, 0.5, 0.3, 0.02);
        king.teleportTo(level, throne.getX() + 0.5, throne.getY(), throne.getZ() + 0.5, Set.of(),
                KingdomSites.throneYaw, 0.0F, false);
        // Head and body yaw are set as well as the teleport yaw, so all three rotations agree on
        // throneYaw.
        king.setYHeadRot(KingdomSites.throneYaw);
        king.setYBodyRot(KingdomSites.throneYaw);
        // Clears earlier ready notices so each quest's "return to the King" message can be
        // broadcast once more.
        READY_ANNOUNCED.clear();
    }

    /**
     * Prints the quest header, the asking lines (in the King's voice when fromKing, else gray) and
     * the progress lines in aqua; quest must lie in 1..QUESTS because of the quest - 1 index.
     */
    static void tellQuest(ServerPlayer player, KingdomQuestState state, int quest, boolean fromKing) {
        player.sendSystemMessage(Component.literal("Quest " + quest + " of " + QUESTS + ": " + TITLES[quest - 1])
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        if (fromKing) {
            for (String line : ASKS[quest - 1]) {
                say(player, line);
            }
        } else {
            for (String line : ASKS[quest - 1]) {
                player.sendSystemMessage(Component.literal(line).withStyle(ChatFormatting.GRAY));
            }
        }
        // progress reads litHalls and HALL_LIGHT as last recorded, so from status, which doesn't
        // rescan, hall figures can be up to CHECK_EVERY ticks old.
        for (String line : progress(player.level(), player, state, quest)) {
            player.sendSystemMessage(Component.literal("  " + line).withStyle(ChatFormatting.AQUA));
        }
    }

    /** The same information, on demand. */
    static void status(ServerPlayer player) {
        // Text-only variant of talk with the same stage branches; it never completes a quest or
        // moves the King.
        MinecraftServer server = player.level().getServer();
        if (!isKingdom(server)) {
            player.sendSystemMessage(Component.literal("This world isn't the Fallen Kingdom."));
            return;
        }
        KingdomLandmarks.ensureBuilt();
        KingdomQuestState state = KingdomQuestState.get(server);
        // Before the rescue only the hint to the King's prison is shown.
        if (state.stage == 0) {
            player.sendSystemMessage(Component.literal("The King is held prisoner in the castle's dungeon, under the guardhouse in the north-west corner of the courtyard. Find him and set him free.")
                    .withStyle(ChatFormatting.GOLD));
        } else if (state.stage > QUESTS) {
            player.sendSystemMessage(Component.literal("Every quest is done. The kingdom is restored!")
                    .withStyle(ChatFormatting.GOLD));
        } else {
            tellQuest(player, state, state.stage, false);
        }
    }

    /**
     * Prefixes each line with a gold "[The King] " tag followed by white text, so his speech
     * stands apart from other system messages.
     */
    private static void say(ServerPlayer player, String line) {
        player.sendSystemMessage(Component.literal("[The King] ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(line).withStyle(ChatFormatting.WHITE)));
    }

    // -- Quest logic --------------------------------------------------------

    private static boolean isDone(ServerLevel level, ServerPlayer player, KingdomQuestState state, int quest) {
        // Quests 1 and 3 rescan the world first without broadcasts. Quests 2, 4 and 7 check only
        // the talking player's inventory, 5 and 6 read stored sentry positions, and 8 and 9 read
        // the world as it is.
        return switch (quest) {
            case 1 -> {
                // A silent rescan, so the result doesn't wait for the next background check.
                scanHalls(level, state, false);
                yield state.litHalls.containsAll(KingdomSites.CATACOMB_HALLS.keySet());
            }
            case 2 -> count(player, KingdomItems.ROYAL_CROWN) > 0;
            case 3 -> {
                scanSpawners(level, state, false);
                // Both parts are needed: every horde spawner recorded as broken and the key in
                // this player's inventory.
                yield hordeLeft(state) == 0 && count(player, KingdomItems.ROYAL_KEY) > 0;
            }
            // The thresholds match what complete takes; for example, 9 gold blocks fails even with
            // every other count met.
            case 4 -> count(player, Items.GOLD_BLOCK) >= 10 && count(player, Items.DIAMOND) >= 50
                    && count(player, Items.EMERALD) >= 25 && count(player, KingdomItems.RUBY) >= 25;
            case 5 -> {
                // Uses &= rather than && so every village is evaluated. A village fails when fewer
                // than two sentries lie within 72 blocks of it, and one sentry counts toward each
                // village whose circle contains it.
                boolean all = true;
                for (String[] village : VILLAGES) {
                    all &= towersNear(state, Integer.parseInt(village[1]), Integer.parseInt(village[2]), VILLAGE_RADIUS)
                            >= TOWERS_PER_VILLAGE;
                }
                yield all;
            }
            case 6 -> castleTowers(state) >= CASTLE_TOWERS;
            case 7 -> count(player, KingdomItems.ROYAL_SCEPTER) > 0;
            case 8 -> netherGateLit(level);
            case 9 -> dragonDead(level.getServer());
            // A stage outside 1..9 never completes.
            default -> false;
        };
    }

    /**
     * Builds the progress lines shown under a quest; a quest number with no case yields an empty
     * list.
     */
    private static List<String> progress(Level level, ServerPlayer player, KingdomQuestState state, int quest) {
        List<String> lines = new ArrayList<>();
        switch (quest) {
            case 1 -> {
                List<String> dark = new ArrayList<>();
                // Dark halls are listed in the iteration order of CATACOMB_HALLS.
                KingdomSites.CATACOMB_HALLS.keySet().forEach(hall -> {
                    if (!state.litHalls.contains(hall)) {
                        Integer percent = HALL_LIGHT.get(hall);
                        // The percentage appears only once a scan has recorded the hall. For
                        // example, 33 of 37 open spots lit shows "(89% lit)", while a hall never
                        // scanned, such as one whose chunks were never loaded, shows just its
                        // name.
                        dark.add(percent == null ? hall : hall + " (" + percent + "% lit)");
                    }
                });
                // The lit count is total minus dark, so it follows litHalls rather than
                // HALL_LIGHT.
                lines.add("Halls lit: " + (KingdomSites.CATACOMB_HALLS.size() - dark.size()) + " of "
                        + KingdomSites.CATACOMB_HALLS.size());
                if (!dark.isEmpty()) {
                    lines.add("Still dark: " + String.join(", ", dark));
                }
            }
            case 2 -> lines.add(count(player, KingdomItems.ROYAL_CROWN) > 0 ? "You have the crown!"
                    : "Not found yet: the Royal Crown");
            case 3 -> {
                // One line per camp, listing spawners not yet in brokenSpawners; a camp with two
                // left reads "2 spawners left, at x y z and x y z", and one with none reads
                // "cleared".
                for (Map.Entry<String, List<BlockPos>> camp : KingdomSites.HORDE_SPAWNERS.entrySet()) {
                    List<String> left = camp.getValue().stream()
                            .filter(pos -> !state.brokenSpawners.contains(pos.asLong()))
                            .map(pos -> pos.getX() + " " + pos.getY() + " " + pos.getZ())
                            .toList();
                    lines.add(capitalised(camp.getKey()) + ": "
                            + (left.isEmpty() ? "cleared" : left.size() + " spawner" + (left.size() == 1 ? "" : "s")
                                    + " left, at " + String.join(" and ", left)));
                }
                BlockPos vault = KingdomSites.keyVault;
                // The vault coordinates are printed only while this player lacks the key.
                lines.add(count(player, KingdomItems.ROYAL_KEY) > 0 ? "You have the Royal Key!"
                        : "Not found yet: the Royal Key - in the vault at the back of the Great Cave ("
                                + vault.getX() + ", " + vault.getY() + ", " + vault.getZ() + ")");
            }
            // Shows current counts against the fixed targets; counts above a target are not
            // capped.
            case 4 -> lines.add("You carry: gold blocks " + count(player, Items.GOLD_BLOCK) + "/10, diamonds "
                    + count(player, Items.DIAMOND) + "/50, emeralds " + count(player, Items.EMERALD)
                    + "/25, rubies " + count(player, KingdomItems.RUBY) + "/25");
            case 5 -> {
                List<String> parts = new ArrayList<>();
                for (String[] village : VILLAGES) {
                    int towers = towersNear(state, Integer.parseInt(village[1]), Integer.parseInt(village[2]), VILLAGE_RADIUS);
                    // Capped at TOWERS_PER_VILLAGE so extra sentries never show as 3/2.
                    parts.add(village[0] + " " + Math.min(towers, TOWERS_PER_VILLAGE) + "/" + TOWERS_PER_VILLAGE);
                }
                lines.add("Sentry towers: " + String.join(", ", parts));
            }
            case 6 -> lines.add("Sentry towers at the castle: " + Math.min(castleTowers(state), CASTLE_TOWERS)
                    + "/" + CASTLE_TOWERS);
            case 7 -> lines.add(count(player, KingdomItems.ROYAL_SCEPTER) > 0 ? "You have the scepter!"
                    : "Not found yet: the Royal Scepter");
            // Always reads the overworld, whichever level the player stands in.
            case 8 -> lines.add(netherGateLit(player.level().getServer().overworld())
                    ? "The gate burns!" : "The gate is still dark.");
            case 9 -> lines.add(dragonDead(player.level().getServer()) ? "The dragon is dead!"
                    : "The dragon still lives.");
            default -> {
            }
        }
        return lines;
    }

    /**
     * Counts horde spawner positions not in brokenSpawners; zero means every one is recorded as
     * broken.
     */
    private static int hordeLeft(KingdomQuestState state) {
        return (int) KingdomSites.allHordeSpawners().stream()
                .filter(pos -> !state.brokenSpawners.contains(pos.asLong()))
                .count();
    }

    /**
     * Counts stored sentries whose horizontal distance to (x, z) is at most radius, comparing
     * squares in long, so no square root is needed. With radius 72 the limit is 5184: a sentry 50
     * east and 50 south (5000) counts, and one 60 and 45 away (5625) does not. Height is ignored.
     */
    private static int towersNear(KingdomQuestState state, int x, int z, int radius) {
        int n = 0;
        for (long packed : state.sentries.values()) {
            BlockPos pos = BlockPos.of(packed);
            long dx = pos.getX() - x;
            long dz = pos.getZ() - z;
            if (dx * dx + dz * dz <= (long) radius * radius) {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts stored sentries inside a rectangle reaching 95 blocks either side of CastleBuilder.CX
     * on x and 75 either side of CZ on z, at any height; the same sentry may also count toward a
     * village.
     */
    private static int castleTowers(KingdomQuestState state) {
        int n = 0;
        for (long packed : state.sentries.values()) {
            BlockPos pos = BlockPos.of(packed);
            // Within the castle's bounds, centred on (5, -320).
            if (Math.abs(pos.getX() - CastleBuilder.CX) <= 95 && Math.abs(pos.getZ() - CastleBuilder.CZ) <= 75) {
                n++;
            }
        }
        return n;
    }

    /**
     * True as soon as any one loaded gate position holds a portal block; unloaded positions are
     * skipped, not loaded, so the result is false while the gate's chunks are unloaded.
     */
    private static boolean netherGateLit(ServerLevel level) {
        for (BlockPos pos : KingdomSites.NETHER_GATE) {
            if (level.isLoaded(pos) && level.getBlockState(pos).is(Blocks.NETHER_PORTAL)) {
                return true;
            }
        }
        return false;
    }

    private static boolean dragonDead(MinecraftServer server) {
        // A missing End level or a missing dragon fight both count as the dragon still living;
        // otherwise the fight's record of a previous kill decides.
        ServerLevel end = server.getLevel(Level.END);
        EnderDragonFight fight = end == null ? null : end.getDragonFight();
        return fight != null && fight.hasPreviouslyKilledDragon();
    }

    /**
     * Called from talk only after isDone returned true for this quest. The dues are taken first,
     * then the thanks and rewards, then the stage is advanced and saved, then the broadcast, sound
     * and title; the next quest is told last so its progress reflects the new stage.
     */
    private static void complete(ServerLevel level, ServerPlayer player, KingEntity king, KingdomQuestState state, int quest) {
        // The dues.
        switch (quest) {
            case 2 -> {
                take(player, KingdomItems.ROYAL_CROWN, 1);
                // The King wears the crown from here on; findOrSummonKing crowns a newly summoned
                // King from stage 3 to match.
                king.setCrowned(true);
            }
            case 3 -> {
                take(player, KingdomItems.ROYAL_KEY, 1);
                // mineOpen is saved by state.changed below, and each later background check
                // reopens the gate again.
                state.mineOpen = true;
                openMine(level, state);
            }
            case 4 -> {
                take(player, Items.GOLD_BLOCK, 10);
                take(player, Items.DIAMOND, 50);
                take(player, Items.EMERALD, 25);
                take(player, KingdomItems.RUBY, 25);
            }
            case 7 -> take(player, KingdomItems.ROYAL_SCEPTER, 1);
            default -> {
            }
        }
        for (String line : THANKS[quest - 1]) {
            say(player, line);
        }
        reward(level, player, quest);
        // Advances from the quest just completed; from talk this equals the stored stage.
        state.stage = quest + 1;
        state.changed();

        MinecraftServer server = level.getServer();
        broadcast(server, Component.literal("Quest complete: " + TITLES[quest - 1] + " (by "
                + player.getName().getString() + ")").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
        // A null player in playSound leaves no one out, so everyone near the King hears it.
        level.playSound(null, king.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.0F, 1.0F);
        // A stage above QUESTS means all nine are done, so the final title replaces the next-quest
        // text.
        if (state.stage > QUESTS) {
            title(server, "The Kingdom is restored!", "Long live the Fallen Kingdom");
        } else {
            title(server, "Quest complete", TITLES[quest - 1]);
            tellQuest(player, state, state.stage, true);
        }
    }

    /**
     * Builds the quest's gifts and grants experience levels directly. Each gift is added to the
     * inventory, or dropped at the player when add fails, so a full inventory doesn't swallow a
     * reward.
     */
    private static void reward(ServerLevel level, ServerPlayer player, int quest) {
        List<ItemStack> gifts = new ArrayList<>();
        switch (quest) {
            case 1 -> {
                gifts.add(enchanted(level, Items.DIAMOND_SWORD, Enchantments.SHARPNESS, 3, Enchantments.UNBREAKING, 2));
                player.giveExperienceLevels(5);
            }
            case 2 -> {
                gifts.add(enchanted(level, Items.DIAMOND_CHESTPLATE, Enchantments.PROTECTION, 3, Enchantments.UNBREAKING, 2));
                gifts.add(new ItemStack(Items.GOLDEN_APPLE, 2));
                player.giveExperienceLevels(5);
            }
            case 3 -> {
                gifts.add(enchanted(level, Items.DIAMOND_PICKAXE, Enchantments.EFFICIENCY, 4, Enchantments.FORTUNE, 2));
                gifts.add(new ItemStack(Items.EMERALD, 16));
            }
            case 4 -> {
                gifts.add(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
                gifts.add(new ItemStack(Items.TOTEM_OF_UNDYING));
                player.giveExperienceLevels(10);
            }
            case 5 -> {
                gifts.add(new ItemStack(Items.CROSSBOW, 4));
                gifts.add(new ItemStack(Items.REDSTONE, 20));
                gifts.add(new ItemStack(Items.LAPIS_LAZULI, 20));
                gifts.add(new ItemStack(Items.OBSERVER, 2));
            }
            case 6 -> {
                gifts.add(new ItemStack(Items.SADDLE));
                gifts.add(new ItemStack(Items.DIAMOND_HORSE_ARMOR));
                gifts.add(new ItemStack(Items.NETHERITE_INGOT));
            }
            case 7 -> {
                gifts.add(new ItemStack(Items.OBSIDIAN, 10));
                gifts.add(new ItemStack(Items.FLINT_AND_STEEL));
                gifts.add(new ItemStack(Items.TOTEM_OF_UNDYING));
            }
            case 8 -> {
                gifts.add(new ItemStack(Items.ENDER_PEARL, 12));
                gifts.add(new ItemStack(Items.BLAZE_ROD, 6));
            }
            case 9 -> {
                gifts.add(enchanted(level, Items.NETHERITE_CHESTPLATE, Enchantments.PROTECTION, 4, Enchantments.UNBREAKING, 3));
                gifts.add(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 3));
                player.giveExperienceLevels(20);
            }
            default -> {
            }
        }
        for (ItemStack gift : gifts) {
            if (!player.getInventory().add(gift)) {
                player.drop(gift, false, false);
            }
        }
    }

    /**
     * Makes a stack of item with two enchantments at the given levels; the holders come from the
     * level's registry, and getOrThrow throws if either key is absent.
     */
    private static ItemStack enchanted(ServerLevel level, Item item,
                                       ResourceKey<Enchantment> a, int aLevel,
                                       ResourceKey<Enchantment> b, int bLevel) {
        ItemStack stack = new ItemStack(item);
        var enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Holder<Enchantment> first = enchantments.getOrThrow(a);
        Holder<Enchantment> second = enchantments.getOrThrow(b);
        stack.enchant(first, aLevel);
        stack.enchant(second, bLevel);
        return stack;
    }

    /**
     * Sums the stack sizes of item over every slot of the inventory; for example, stacks of 30 and
     * 25 diamonds give 55.
     */
    private static int count(ServerPlayer player, Item item) {
        Inventory inventory = player.getInventory();
        int n = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.is(item)) {
                n += stack.getCount();
            }
        }
        return n;
    }

    /**
     * Removes up to amount of item, slot by slot from the first, shrinking each matching stack.
     * For example, taking 50 diamonds from stacks of 30 and 25 empties the first and leaves 5 in
     * the second. Callers check count first, as isDone does.
     */
    private static void take(ServerPlayer player, Item item, int amount) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize() && amount > 0; i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.is(item)) {
                int used = Math.min(amount, stack.getCount());
                stack.shrink(used);
                amount -= used;
            }
        }
        // Marks the inventory changed after the direct stack edits.
        inventory.setChanged();
    }

    // -- Background checks --------------------------------------------------

    private static void check(MinecraftServer server) {
        // Background pass every CHECK_EVERY ticks. It rescans the world for the active world-based
        // quest with announcements on, keeps the mine gate open, maintains the key vault during
        // quest 3, and broadcasts a one-time "return to the King" notice.
        if (!isKingdom(server)) {
            return;
        }
        KingdomLandmarks.ensureBuilt();
        ServerLevel level = server.overworld();
        KingdomQuestState state = KingdomQuestState.get(server);

        // Only the scan for the current stage runs, so each pass looks at one site at most.
        if (state.stage == 1) {
            scanHalls(level, state, true);
        } else if (state.stage == 3) {
            scanSpawners(level, state, true);
        }
        // Keep an open mine open, and keep the vault supplied while it is needed.
        if (state.mineOpen) {
            openMine(level, state);
        }
        if (state.stage == 3) {
            // While quest 3 is active, the key chest is rebuilt whenever it is gone or its key is
            // lost, and a player is near. A lost key can therefore be fetched again.
            refillVault(level);
        }

        // Only quests 1, 8 and 9 are readied from here, since each depends on the world alone; the
        // rest need the talking player.
        boolean ready = switch (state.stage) {
            case 1 -> state.litHalls.containsAll(KingdomSites.CATACOMB_HALLS.keySet());
            case 8 -> netherGateLit(level);
            case 9 -> dragonDead(server);
            default -> false; // other quests are checked when talking to the King
        };
        // add returns false when the stage was already announced, so each notice goes out once
        // until rescue or setStage clears the set. The set isn't saved, so a restart can announce
        // it again.
        if (ready && READY_ANNOUNCED.add(state.stage)) {
            String s = switch (state.stage) {
                case 1 -> "Every hall of the catacombs is lit! Return to the King.";
                case 8 -> "The Nether Gate burns again! Return to the King.";
                // Reached only for stage 9, as ready is false for every stage but 1, 8 and 9.
                default -> "The dragon is dead! Return to the King.";
            };
            broadcast(server, Component.literal(s).withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * A hall is skipped unless every spot is loaded. Open spots are those without a full-block
     * collision shape, and lit spots have block light above zero. A hall is lit when lit >=
     * ceil(open × 0.9), so 37 open spots need 34. Halls join or leave litHalls as light comes and
     * goes, and state is saved only on a change.
     */
    private static void scanHalls(ServerLevel level, KingdomQuestState state, boolean announce) {
        for (Map.Entry<String, List<BlockPos>> hall : KingdomSites.CATACOMB_HALLS.entrySet()) {
            List<BlockPos> spots = hall.getValue();
            // A skipped hall keeps its previous litHalls entry and HALL_LIGHT value.
            if (!spots.stream().allMatch(level::isLoaded)) {
                continue; // never load chunks just to look at them
            }
            List<BlockPos> open = spots.stream()
                    .filter(pos -> !level.getBlockState(pos).isCollisionShapeFullBlock(level, pos)).toList();
            long lit = open.stream().filter(pos -> level.getBrightness(LightLayer.BLOCK, pos) > 0).count();
            // An integer percentage: 33 of 37 gives 3300 / 37 = 89. A hall with no open spot
            // records 100 instead of dividing by zero.
            HALL_LIGHT.put(hall.getKey(), open.isEmpty() ? 100 : (int) (100 * lit / open.size()));
            // With no open spot the threshold is 0, so such a hall counts as lit.
            boolean isLit = lit >= Math.ceil(open.size() * LIT_SHARE);
            // Set.add returns true only for a newly lit hall, so the broadcast fires once per
            // change rather than on every scan.
            if (isLit && state.litHalls.add(hall.getKey())) {
                state.changed();
                if (announce) {
                    broadcast(level.getServer(), Component.literal(capitalised(hall.getKey()) + " is lit ("
                            + state.litHalls.size() + " of " + KingdomSites.CATACOMB_HALLS.size() + " halls).")
                            .withStyle(ChatFormatting.YELLOW));
                }
            } else if (!isLit && state.litHalls.remove(hall.getKey())) {
                state.changed();
            }
        }
    }

    /**
     * Marks loaded horde positions that no longer hold a spawner, which catches removals the break
     * hook doesn't see. Positions are only ever added to brokenSpawners, so a spawner put back
     * stays counted as broken.
     */
    private static void scanSpawners(ServerLevel level, KingdomQuestState state, boolean announce) {
        for (BlockPos pos : KingdomSites.allHordeSpawners()) {
            if (!state.brokenSpawners.contains(pos.asLong()) && level.isLoaded(pos)
                    && !level.getBlockState(pos).is(Blocks.SPAWNER)) {
                markBroken(level, state, pos, announce);
            }
        }
    }

    /**
     * Records a player-broken spawner at once, if it is one of the horde positions and isn't
     * already recorded. This happens at any stage, so spawners broken early still count toward
     * quest 3; markBroken broadcasts only at stage 3.
     */
    private static void noteBrokenSpawner(ServerLevel level, BlockPos pos) {
        if (!isKingdom(level.getServer())) {
            return;
        }
        KingdomLandmarks.ensureBuilt();
        KingdomQuestState state = KingdomQuestState.get(level.getServer());
        if (!state.brokenSpawners.contains(pos.asLong()) && KingdomSites.allHordeSpawners().contains(pos)) {
            markBroken(level, state, pos, true);
        }
    }

    /**
     * Adds the packed position and saves; during quest 3 it also tells everyone how many remain,
     * with a separate message when none do.
     */
    private static void markBroken(ServerLevel level, KingdomQuestState state, BlockPos pos, boolean announce) {
        state.brokenSpawners.add(pos.asLong());
        state.changed();
        if (announce && state.stage == 3) {
            int left = hordeLeft(state);
            broadcast(level.getServer(), Component.literal(left == 0
                    ? "The last horde spawner is broken! Find the Royal Key and return to the King."
                    : "A horde spawner is broken - " + left + " left in the Monster Mountains.")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    /**
     * Puts the key chest back in the vault when it is gone, or holds no key while no player has
     * one, and a player is within 48 blocks.
     */
    private static void refillVault(ServerLevel level) {
        // Returns early when keyVault is still BlockPos.ZERO, its chunk isn't loaded, or no player
        // is within 48 blocks, so a rebuild happens only with someone nearby.
        BlockPos vault = KingdomSites.keyVault;
        if (vault.equals(BlockPos.ZERO) || !level.isLoaded(vault) || level.getNearestPlayer(vault.getX(), vault.getY(), vault.getZ(), 48.0, false) == null) {
            return;
        }
        // A chest still holding the key, or a key some player carries, needs no refill; a chest
        // emptied of a key that was since lost is rebuilt like a missing one.
        if (level.getBlockState(vault).is(Blocks.CHEST) && (!(level.getBlockEntity(vault) instanceof ChestBlockEntity chest)
                || chest.countItem(KingdomItems.ROYAL_KEY) > 0
                || level.getServer().getPlayerList().getPlayers().stream().anyMatch(p -> count(p, KingdomItems.ROYAL_KEY) > 0))) {
            // No rebuild when the chest still has the key, its block entity is absent, or an
            // online player carries a key.
            return;
        }
        // Clear the chamber, then put back the floor, the chest and its lantern.
        for (BlockPos pos : BlockPos.betweenClosed(vault.offset(-1, 0, -7), vault.offset(1, 2, 0))) {
            if (!level.getBlockState(pos).isAir()) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // The floor is replaced only when missing, so an existing floor block is left alone.
        if (level.getBlockState(vault.below()).isAir()) {
            level.setBlock(vault.below(), Blocks.GILDED_BLACKSTONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        level.setBlock(vault, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
        level.setBlock(vault.above(2), Blocks.SOUL_LANTERN.defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(vault) instanceof ChestBlockEntity chest) {
            // The key goes into slot 13 of the freshly placed chest.
            chest.setItem(13, new ItemStack(KingdomItems.ROYAL_KEY));
        }
        // Broadcast on each rebuild, giving everyone the vault's coordinates.
        broadcast(level.getServer(), Component.literal("The Royal Key glints in the vault at the back of the Great Cave ("
                + vault.getX() + ", " + vault.getY() + ", " + vault.getZ() + ").")
                .withStyle(ChatFormatting.GOLD));
    }

    /**
     * Removes iron bars at each loaded MINE_GATE position. It repeats on every background pass
     * while mineOpen is set, so bars in chunks unloaded at completion, or bars put back, are
     * cleared later.
     */
    private static void openMine(ServerLevel level, KingdomQuestState state) {
        for (BlockPos pos : KingdomSites.MINE_GATE) {
            if (level.isLoaded(pos) && level.getBlockState(pos).is(Blocks.IRON_BARS)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    // -- Sentry tracking ------------------------------------------------------

    public static void noteSentry(ServerLevel level, Entity sentry) {
        // Records only sentries in the kingdom's overworld. It maps the entity's UUID string to
        // its packed block position, so each sentry has one entry that follows it, and state is
        // saved only when the entry is new or has moved.
        if (level != level.getServer().overworld() || !isKingdom(level.getServer())) {
            return;
        }
        KingdomQuestState state = KingdomQuestState.get(level.getServer());
        Long before = state.sentries.put(sentry.getStringUUID(), sentry.blockPosition().asLong());
        // The null check comes first because before is unboxed in the comparison.
        if (before == null || before != sentry.blockPosition().asLong()) {
            state.changed();
        }
    }

    public static void forgetSentry(ServerLevel level, Entity sentry) {
        if (level != level.getServer().overworld() || !isKingdom(level.getServer())) {
            return;
        }
        KingdomQuestState state = KingdomQuestState.get(level.getServer());
        // Saved only if the sentry had been recorded.
        if (state.sentries.remove(sentry.getStringUUID()) != null) {
            state.changed();
        }
    }

    // -- Commands' toolbox ------------------------------------------------

    static void setStage(MinecraftServer server, int stage) {
        // Sets the stage directly and clears READY_ANNOUNCED so the new stage's ready notice can
        // be broadcast again.
        KingdomQuestState state = KingdomQuestState.get(server);
        state.stage = stage;
        state.changed();
        READY_ANNOUNCED.clear();
    }

    /** Finds a living King around the castle, or summons one in the cell (before the rescue) or on the throne. */
    static KingEntity findOrSummonKing(ServerLevel level) {
        // Returns the first living King found in a fixed box around the castle; a new one is
        // created only when none is there.
        KingdomLandmarks.ensureBuilt();
        KingdomQuestState state = KingdomQuestState.get(level.getServer());
        AABB castle = new AABB(-95.0, -64.0, -400.0, 105.0, 320.0, -240.0);
        List<KingEntity> kings = level.getEntitiesOfClass(KingEntity.class, castle, Entity::isAlive);
        if (!kings.isEmpty()) {
            return kings.getFirst();
        }
        // Before the rescue the new King goes to his cell, afterwards to the throne; in both cases
        // he faces throneYaw.
        BlockPos at = state.stage == 0 ? KingdomSites.kingCell : KingdomSites.throne;
        KingEntity king = KingdomCreatures.KING.create(level, EntitySpawnReason.COMMAND);
        // create may return null, and this method then returns null too.
        if (king == null) {
            return null;
        }
        king.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, KingdomSites.throneYaw, 0.0F);
        // Crowned from stage 3 on, that is, once quest 2 has been completed.
        king.setCrowned(state.stage > 2);
        level.addFreshEntity(king);
        return king;
    }

    // -- Broadcast helpers ---------------------------------------------------

    private static void broadcast(MinecraftServer server, MutableComponent message) {
        // The false argument sends the message to chat rather than to the action bar.
        server.getPlayerList().broadcastSystemMessage(message, false);
    }

    /**
     * Sends each online player the subtitle before the title; the client shows a subtitle only
     * together with a title, so sending it first lets both appear at once.
     */
    private static void title(MinecraftServer server, String title, String subtitle) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal(subtitle)
                    .withStyle(ChatFormatting.YELLOW)));
            player.connection.send(new ClientboundSetTitleTextPacket(Component.literal(title)
                    .withStyle(ChatFormatting.GOLD)));
        }
    }

    private static String capitalised(String text) {
        // Upper-cases only the first character; an empty string is returned unchanged.
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
