package com.pelvavo.marauder.kingdom;

import com.pelvavo.marauder.MarauderMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Handcrafted set pieces for the kingdom's named places: the Witch's Tower, the mummy's sand pyramid, the
 * Ocean's Edge dock, the Blackmarsh ruins, the Dark Tower and Great Cave, the Horde's war camps, the pirate
 * cove and the windmill. Each is fitted to the surrounding terrain.
 */
final class LandmarkBuilders {

    private LandmarkBuilders() {}
    /**
     * PIRATE_TREASURE fills the ship's hold, the camp barrel, the buried chest and both cave
     * chests; CAPTAINS_HOARD fills only the cabin chest.
     */
    static final ResourceKey<LootTable> PIRATE_TREASURE = loot("chests/pirate_treasure");
    static final ResourceKey<LootTable> CAPTAINS_HOARD = loot("chests/captains_hoard");
    static final ResourceKey<LootTable> BLACKMARSH_TREASURE = loot("chests/blackmarsh_treasure");
    static final ResourceKey<LootTable> HORDE_VAULT = loot("chests/horde_vault");

    /** The pirate cove's centre. */
    static final int COVE_X = -962, COVE_Z = -360;

    private static ResourceKey<LootTable> loot(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, MarauderMod.id(path));
    }

    /** Surface Y at a column. */
    static int ground(int x, int z) {
        return KingdomTerrain.height(x, z);
    }

    /** Min/max surface Y over a (2r+1)² footprint. */
    private static int[] groundRange(int cx, int cz, int r) {
        // With r < 0 the loops never run and the result stays {MAX_VALUE, MIN_VALUE}; every caller
        // here passes r ≥ 4. Example: r = 10 samples 441 columns.
        int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                int h = ground(cx + dx, cz + dz);
                lo = Math.min(lo, h);
                hi = Math.max(hi, h);
            }
        }
        return new int[]{lo, hi};
    }

    /** Clears 25 blocks of air above the surface (never starting below Y 63) over a disc of radius r. */
    private static void clearAbove(Build b, int cx, int cz, int r) {
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz > r * r) {
                    continue;
                }
                // A column whose ground is 58 is cleared from 63 to 87, and everything below 63 is
                // left as it was.
                int from = Math.max(ground(cx + dx, cz + dz), 62) + 1;
                b.air(cx + dx, from, cz + dz, cx + dx, from + 24, cz + dz);
            }
        }
    }

    /** A footing disc filled from two blocks below the surface up to {@code top}. */
    private static void plinth(Build b, int cx, int cz, int r, int top, Block block) {
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz > r * r) {
                    continue;
                }
                // If top < ground - 2 this loop runs zero times, so such a column keeps its
                // terrain.
                for (int y = ground(cx + dx, cz + dz) - 2; y <= top; y++) {
                    b.set(cx + dx, y, cz + dz, block);
                }
            }
        }
    }

    /**
     * The Witch's Tower: a round deepslate-and-blackstone keep on a plinth, with a ladder up the core, a witch
     * spawner beneath the ground floor, cauldrons, brewing stands, bookshelves and chests on its levels, and an
     * amethyst crown on the roof. Witches guard every level and the Witch King holds the top floor.
     */
    static void witchesTower(Build b) {
        int cx = 748, cz = -844;
        int[] range = groundRange(cx, cz, 10);
        int base = range[1] + 1; // the keep starts just above the highest ground of its footprint
        // top = base + 48 gives 49 layers. Floors fall at base, +10, ..., +40, so the top storey
        // has 8 clear blocks under the roof.
        int top = base + 48;
        // The plinth (radius 12) is wider than the keep (8.6) and tops out at base - 1, so both
        // the keep and the candle ring at radius 11 stand on it.
        plinth(b, cx, cz, 12, base - 1, Blocks.COBBLED_DEEPSLATE);
        // Hollow keep: a brick shell with purple windows and a plank floor every ten blocks.
        for (int dx = -9; dx <= 9; dx++) {
            for (int dz = -9; dz <= 9; dz++) {
                // Columns with d ≤ 6.2 are the interior; 6.2 < d ≤ 8.6 is the wall, about two
                // blocks thick.
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > 8.6) {
                    continue;
                }
                for (int y = base; y <= top; y++) {
                    if (d > 6.2) {
                        // Roll 0–4 gives deepslate bricks, 5–7 blackstone bricks, and 8–9 cracked
                        // bricks. The hash takes offsets from the centre, so the pattern does not
                        // change with the tower's horizontal position.
                        long roll = Build.hash(dx, y, dz) % 10;
                        var wall = roll < 5 ? Blocks.DEEPSLATE_BRICKS.defaultBlockState()
                                : roll < 8 ? Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()
                                : Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState();
                        // Windows fill offsets 3–5 of each ten-block storey, in four three-wide
                        // slots facing the axis directions.
                        boolean w = (y - base) % 10 >= 3 && (y - base) % 10 <= 5 && (Math.abs(dx) <= 1 || Math.abs(dz) <= 1);
                        b.set(cx + dx, y, cz + dz, w ? Blocks.STAINED_GLASS.pick(DyeColor.PURPLE).defaultBlockState() : wall);
                    } else if ((y - base) % 10 == 0) {
                        b.set(cx + dx, y, cz + dz, Blocks.DARK_OAK_PLANKS);
                    } else {
                        b.clear(cx + dx, y, cz + dz);
                    }
                }
            }
        }
        // Conical roof of shrinking rings, every third ring of purple glass.
        for (int k = 0; k <= 12; k++) {
            // The radius shrinks 0.7 per ring, from 8.6 down to 0.2 at k = 12. That last ring is
            // only the centre column at top + 13, which the amethyst crown then replaces. Glass
            // rings are k = 2, 5, 8 and 11.
            double r = 8.6 - k * 0.7;
            for (int dx = -9; dx <= 9; dx++) {
                for (int dz = -9; dz <= 9; dz++) {
                    double d = Math.sqrt(dx * dx + dz * dz);
                    if (d <= r && d > r - 1.3) {
                        b.set(cx + dx, top + 1 + k, cz + dz, k % 3 == 2
                                ? Blocks.STAINED_GLASS.pick(DyeColor.PURPLE)
                                : Blocks.POLISHED_BLACKSTONE);
                    }
                }
            }
        }
        // Crystal crown atop the roof.
        b.fill(cx, top + 13, cz, cx, top + 15, cz, Blocks.AMETHYST_BLOCK);
        b.set(cx, top + 16, cz, Blocks.END_ROD);
        // Ladder shaft through the keep: a gap in every floor beside the ladder, plus the front door.
        for (int y = base; y < top; y += 10) {
            b.clear(cx, y, cz - 5);
        }
        b.ladder(cx, base, top, cz - 6, Direction.SOUTH);
        b.air(cx + 7, base, cz - 1, cx + 9, base + 2, cz);
        b.door(cx + 6, base + 1, cz, Blocks.DARK_OAK_DOOR, Direction.EAST, false);
        b.set(cx + 6, base, cz, Blocks.DARK_OAK_PLANKS);
        // Witch spawner under the ground floor, then the furnishings of each level.
        b.spawner(cx, base - 2, cz, EntityTypes.WITCH);
        // Furnishings and witches stand one above each floor: base + 1, +11, +21, +31 and +41.
        b.set(cx + 3, base + 1, cz + 3, Blocks.CAULDRON);
        b.set(cx - 3, base + 1, cz + 3, Blocks.CAULDRON);
        b.set(cx + 4, base + 11, cz, Blocks.BREWING_STAND);
        b.set(cx - 4, base + 11, cz, Blocks.BREWING_STAND);
        b.chest(cx, base + 11, cz + 5, Direction.NORTH, BuiltInLootTables.STRONGHOLD_LIBRARY);
        b.fill(cx - 5, base + 21, cz + 2, cx - 5, base + 23, cz + 4, Blocks.BOOKSHELF);
        b.set(cx + 3, base + 31, cz + 3, Blocks.CRYING_OBSIDIAN);
        b.set(cx + 3, base + 32, cz + 3, Blocks.DYED_CANDLE.pick(DyeColor.PURPLE));
        b.chest(cx, base + 41, cz + 5, Direction.NORTH, BuiltInLootTables.STRONGHOLD_LIBRARY);
        b.set(cx - 3, base + 41, cz + 3, Blocks.CRYING_OBSIDIAN);
        b.set(cx + 3, base + 41, cz + 3, Blocks.CRYING_OBSIDIAN);
        // Soul lanterns down the core, witches on the levels and the Witch King on the top floor.
        for (int y = base + 7; y < top; y += 10) {
            b.set(cx, y, cz, Build.hangingLantern(Blocks.SOUL_LANTERN));
        }
        b.creature(cx + 2, base + 1, cz - 2, EntityTypes.WITCH);
        b.creature(cx - 2, base + 11, cz + 2, EntityTypes.WITCH);
        b.creature(cx + 2, base + 31, cz, EntityTypes.WITCH);
        b.creature(cx - 2, base + 21, cz - 2, EntityTypes.WITCH);
        b.creature(cx + 3, base + 41, cz - 2, EntityTypes.WITCH);
        b.creature(cx, base + 41, cz + 2, KingdomCreatures.WITCH_KING);
        // Black candles and soul lanterns alternate in a ring around the base.
        for (int a = 0; a < 12; a++) {
            // Twelve points 30° apart at radius 11. Even indices get black candles and odd ones
            // soul lanterns, six of each.
            double angle = a * Math.PI / 6;
            int x = cx + (int) Math.round(Math.cos(angle) * 11), z = cz + (int) Math.round(Math.sin(angle) * 11);
            b.set(x, base, z, a % 2 == 0
                    ? Blocks.DYED_CANDLE.pick(DyeColor.BLACK).defaultBlockState() : Blocks.SOUL_LANTERN.defaultBlockState());
        }
    }

    /**
     * The Mummy's Sand Pyramid: a terraced sandstone pyramid on a plinth, with an outdoor stair up its east
     * face, a hollow central hall, and a stairwell down to the mummy's tomb beneath. Obelisks and bone piles
     * are scattered across the surrounding desert.
     */
    static void mummysDomain(Build b) {
        int cx = -730, cz = 315;
        int base = groundRange(cx, cz, 20)[0]; // the footing is dug from the lowest ground of the footprint
        // The fill starts at ground - 2 and stops at base, so columns whose ground is more than
        // two above base keep their terrain. Radius 30 reaches 10 past the pyramid's base square.
        plinth(b, cx, cz, 30, base, Blocks.SANDSTONE);
        // Six receding terraces, 3 blocks per step, up to the gold-block summit.
        for (int tier = 0; tier < 6; tier++) {
            // half runs 20, 17, 14, 11, 8, 5 and y0 runs base + 1, +4, ..., +16. Tier 0 matches
            // the radius-20 footprint sampled above, the last tier's top layer is base + 18, and
            // every tier is filled solid.
            int half = 20 - tier * 3;
            int y0 = base + 1 + tier * 3;
            for (int dx = -half; dx <= half; dx++) {
                for (int dz = -half; dz <= half; dz++) {
                    for (int y = y0; y < y0 + 3; y++) {
                        // Only the top layer of each tier's outer ring is chiseled, forming the
                        // ledges; elsewhere hash % 7 == 0 picks smooth sandstone.
                        boolean ledge = y == y0 + 2 && (Math.abs(dx) == half || Math.abs(dz) == half);
                        b.set(cx + dx, y, cz + dz, ledge ? Blocks.CHISELED_SANDSTONE.defaultBlockState()
                                : (Build.hash(dx, y, dz) % 7 == 0 ? Blocks.SMOOTH_SANDSTONE.defaultBlockState()
                                : Blocks.SANDSTONE.defaultBlockState()));
                    }
                }
            }
        }
        int summit = base + 19;
        b.fill(cx - 2, summit, cz - 2, cx + 2, summit, cz + 2, Blocks.CUT_SANDSTONE);
        b.set(cx, summit + 1, cz, Blocks.GOLD_BLOCK);
        // Outside sandstone stair climbing westward up the east face.
        for (int i = 0; i < 18; i++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Step i sits at x = cx + 21 - i, y = base + 1 + i. It climbs from just outside
                // tier 0 up to cx + 4 at base + 18, on the last tier's top layer.
                b.set(cx + 21 - i, base + 1 + i, cz + dz, Build.stairs(Blocks.SANDSTONE_STAIRS, Direction.WEST));
                // Two blocks of headroom, so the tiers' ledges do not bar every third step.
                b.air(cx + 21 - i, base + 2 + i, cz + dz, cx + 21 - i, base + 3 + i, cz + dz);
            }
        }
        // Entrance passage from the east side into the pyramid, just south of the stair's columns
        // (dz -2 to 2) so it cuts none of its steps.
        b.air(cx + 1, base + 1, cz + 3, cx + 20, base + 5, cz + 7);
        // Hollow central hall floored with orange terracotta.
        b.air(cx - 8, base + 1, cz - 8, cx + 8, base + 9, cz + 8);
        b.fill(cx - 8, base, cz - 8, cx + 8, base, cz + 8, Blocks.DYED_TERRACOTTA.pick(DyeColor.ORANGE));
        // The mummy's tomb: a two-wide stairwell descending south from the hall into a sandstone crypt.
        int tomb = base - 16;
        b.fill(cx - 10, tomb - 1, cz + 4, cx + 10, tomb + 7, cz + 22, Blocks.SANDSTONE);
        // Inside a one-block sandstone shell, the crypt is 19 wide, 7 high and 17 long.
        b.air(cx - 9, tomb, cz + 5, cx + 9, tomb + 6, cz + 21);
        // Step i sits at y = base - i and z = cz - 6 + i, from the hall floor down to the crypt
        // floor at base - 16 (tomb) at cz + 10, with four blocks of headroom above each step. The
        // steps come after the crypt so its shell and air do not bury or erase the lower ones.
        for (int i = 0; i < 17; i++) {
            b.set(cx - 2, base - i, cz - 6 + i, Build.stairs(Blocks.SANDSTONE_STAIRS, Direction.NORTH));
            b.set(cx - 1, base - i, cz - 6 + i, Build.stairs(Blocks.SANDSTONE_STAIRS, Direction.NORTH));
            b.air(cx - 2, base - i + 1, cz - 6 + i, cx - 1, base - i + 4, cz - 6 + i);
        }
        b.air(cx - 2, tomb, cz + 2, cx - 1, tomb + 3, cz + 6);
        // Pillar colonnade down the crypt, with an offering chest and skull on each side.
        for (int dx = -6; dx <= 6; dx += 6) {
            // Three pillars per row (dx = -6, 0, 6), in rows at cz + 9 and cz + 17, each the full
            // interior height.
            b.fill(cx + dx, tomb, cz + 9, cx + dx, tomb + 6, cz + 9, Blocks.CHISELED_SANDSTONE);
            b.fill(cx + dx, tomb, cz + 17, cx + dx, tomb + 6, cz + 17, Blocks.CHISELED_SANDSTONE);
        }
        for (int side = -1; side <= 1; side += 2) {
            // Each side gets a 2 × 4 smooth-sandstone platform at floor level, with the chest and
            // skull one above it.
            b.fill(cx + side * 4, tomb, cz + 12, cx + side * 4 + side, tomb, cz + 15, Blocks.SMOOTH_SANDSTONE);
            b.chest(cx + side * 4, tomb + 1, cz + 13, Direction.NORTH, BuiltInLootTables.DESERT_PYRAMID);
            b.set(cx + side * 4, tomb + 1, cz + 14, Blocks.SKELETON_SKULL);
        }
        // At the crypt's far end: the mummy between two husk spawners.
        b.spawner(cx - 7, tomb, cz + 19, EntityTypes.HUSK);
        b.spawner(cx + 7, tomb, cz + 19, EntityTypes.HUSK);
        b.creature(cx, tomb, cz + 19, KingdomCreatures.MUMMY);
        for (int dx = -8; dx <= 8; dx += 4) {
            b.set(cx + dx, tomb + 5, cz + 6, Build.hangingLantern(Blocks.SOUL_LANTERN));
        }
        // Obelisks out in the desert.
        int[][] obelisks = {{-552, 446}, {-485, 544}, {-404, 568}, {-452, 315}, {-640, 520}};
        for (int[] o : obelisks) {
            obelisk(b, o[0], o[1]);
        }
        // Bone piles scattered across the desert.
        int[][] bones = {{-900, 160}, {-880, 320}, {-640, 380}, {-560, 640}, {-860, 560}, {-700, 700}};
        for (int[] at : bones) {
            bonePile(b, at[0], at[1]);
        }
    }

    private static void obelisk(Build b, int x, int z) {
        int g = ground(x, z);
        // A 3 × 3 base from g - 2 to g + 3, then a single column to g + 16 under the slab cap.
        // Chiseled bands fall where the absolute y is a multiple of 4.
        for (int y = g - 2; y <= g + 16; y++) {
            int half = y < g + 4 ? 1 : 0;
            b.fill(x - half, y, z - half, x + half, y, z + half,
                    y % 4 == 0 ? Blocks.CHISELED_SANDSTONE : Blocks.CUT_SANDSTONE);
        }
        b.set(x, g + 17, z, Blocks.SMOOTH_SANDSTONE_SLAB);
    }

    private static void bonePile(Build b, int x, int z) {
        int g = ground(x, z);
        b.set(x, g + 1, z, Blocks.BONE_BLOCK);
        b.set(x + 1, g + 1, z, Blocks.BONE_BLOCK);
        b.set(x, g + 2, z, Blocks.SKELETON_SKULL);
        b.set(x - 2, g + 1, z + 1, Blocks.SKELETON_SKULL);
        b.set(x + 2, g + 1, z - 2, Blocks.BONE_BLOCK);
    }

    /**
     * The Ocean's Edge: a derelict spruce dock running out into the sea, two ruined cottages inland of it and a
     * lighthouse beside it. Registers the "oceans_edge" place a few blocks inland of the dock's root.
     */
    static void oceansEdge(Build b) {
        // Spiral outward from (-790, -720) for the nearest dry shore column 63-70 high with sea (class 0 or 1)
        // twelve blocks away in some horizontal direction.
        int[] best = null;
        // Rings are 4 blocks apart out to 320, with 64 samples per ring (5.625° apart). Both loops
        // stop once best is set, and the break leaves the direction loop, so the first hit on the
        // smallest ring wins. At r = 0 all 64 samples are the same column.
        for (int r = 0; r <= 320 && best == null; r += 4) {
            for (int a = 0; a < 64 && best == null; a++) {
                // The (int) cast truncates toward zero, pulling each sample toward the start
                // point.
                int x = -790 + (int) (Math.cos(a * Math.PI / 32) * r);
                int z = -720 + (int) (Math.sin(a * Math.PI / 32) * r);
                int h = ground(x, z);
                if (h < 63 || h > 70 || KingdomLayout.isWater(KingdomLayout.classAt(x, z))) {
                    continue;
                }
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    int sea = KingdomLayout.classAt(x + dir.getStepX() * 12, z + dir.getStepZ() * 12);
                    if (sea == KingdomLayout.OCEAN || sea == KingdomLayout.DEEP_OCEAN) {
                        best = new int[]{x, z, dir.get2DDataValue()};
                        break;
                    }
                }
            }
        }
        // With no match, nothing is built and "oceans_edge" is not registered.
        if (best == null) {
            return; // no suitable shore found
        }
        int x = best[0], z = best[1];
        Direction sea = Direction.from2DDataValue(best[2]);
        KingdomCommand.PLACES.put("oceans_edge", new int[]{x - sea.getStepX() * 6, z - sea.getStepZ() * 6});
        var side = sea.getClockWise();
        int g = Math.max(ground(x, z), 63);
        clearAbove(b, x, z, 22);
        // The dock: a 28-block, three-wide plank pier on spruce stilts running out over the sea, some planks missing.
        for (int i = 0; i < 28; i++) {
            for (int w = -1; w <= 1; w++) {
                int px = x + sea.getStepX() * i + side.getStepX() * w;
                int pz = z + sea.getStepZ() * i + side.getStepZ() * w;
                // About one plank in six is left out. The hash takes absolute coordinates, so the
                // gaps are fixed for a given spot.
                if (Build.hash(px, 0, pz) % 6 != 0) {
                    b.set(px, g + 1, pz, Blocks.SPRUCE_PLANKS);
                }
                // Stilts on the two outer rows every fourth block (i = 0, 4, ..., 24, seven pairs)
                // run from the ground up to g + 2, one above the deck, and replace the plank at
                // their spot.
                if (w != 0 && i % 4 == 0) {
                    int gy = ground(px, pz);
                    for (int y = gy; y <= g + 2; y++) {
                        b.set(px, y, pz, Blocks.SPRUCE_LOG);
                    }
                }
            }
        }
        int endX = x + sea.getStepX() * 27, endZ = z + sea.getStepZ() * 27;
        b.barrel(endX, g + 2, endZ, BuiltInLootTables.VILLAGE_FISHER);
        // Two ruined cottages inland of the dock, and a lighthouse off to one side.
        var inland = sea.getOpposite();
        // Cottage centres lie 10 and 12 blocks inland, 8 and 9 to either side, and the lighthouse
        // 16 along the side axis, all inside the radius-22 clearing.
        ruinedCottage(b, x + inland.getStepX() * 10 + side.getStepX() * 8, z + inland.getStepZ() * 10 + side.getStepZ() * 8);
        ruinedCottage(b, x + inland.getStepX() * 12 - side.getStepX() * 9, z + inland.getStepZ() * 12 - side.getStepZ() * 9);
        lighthouse(b, x + side.getStepX() * 16, z + side.getStepZ() * 16);
    }

    private static void ruinedCottage(Build b, int cx, int cz) {
        int g = ground(cx, cz);
        // A 9 × 7 footprint with a cobblestone floor at ground level. Perimeter columns are walls;
        // the rest is cleared four high.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                b.set(cx + dx, g, cz + dz, Blocks.COBBLESTONE);
                boolean wall = Math.abs(dx) == 4 || Math.abs(dz) == 3;
                // The y loop stops at g + 4, so a roll of 5 builds the same wall as a roll of 4.
                int height = 2 + (int) (Build.hash(cx + dx, 0, cz + dz) % 4); // 2-5: knee walls and ruins
                for (int y = g + 1; y <= g + 4; y++) {
                    if (wall && y - g <= height) {
                        b.ruinWall(cx + dx, y, cz + dz);
                    } else {
                        b.clear(cx + dx, y, cz + dz);
                    }
                }
            }
        }
        b.clear(cx + 4, g + 1, cz); // open east doorway
        b.clear(cx + 4, g + 2, cz);
        b.chest(cx - 3, g + 1, cz - 2, Direction.SOUTH, BuiltInLootTables.SHIPWRECK_TREASURE);
    }

    /** A spruce lighthouse on a cobblestone plinth, with a ladder up to a sea-lantern top. */
    private static void lighthouse(Build b, int cx, int cz) {
        int g = groundRange(cx, cz, 4)[1]; // plinth rides the crest
        plinth(b, cx, cz, 5, g, Blocks.COBBLESTONE);
        b.roundTower(cx, cz, 4.4, 2.5, g + 1, g + 22, 11, Blocks.SPRUCE_PLANKS.defaultBlockState());
        // The lantern cap sits one above the tower's top layer at g + 22.
        b.fill(cx - 1, g + 23, cz - 1, cx + 1, g + 23, cz + 1, Blocks.SEA_LANTERN);
        b.ladder(cx, g + 1, g + 22, cz - 2, Direction.SOUTH);
        b.air(cx + 3, g + 1, cz, cx + 4, g + 2, cz); // doorway on the east side
    }

    /**
     * The Blackmarsh: three mossy ruins, each with two broken walls, a stump of a tower and a treasure chest;
     * the first ruin's tower hides a zombie spawner.
     */
    static void blackmarshRuins(Build b) {
        int[][] spots = {{-640, -480}, {-540, -380}, {-720, -330}};
        for (int i = 0; i < spots.length; i++) {
            int cx = spots[i][0], cz = spots[i][1];
            clearAbove(b, cx, cz, 14);
            // The north wall runs along cz - 8 from cx - 9 to cx + 9, and the west wall along cx -
            // 9 from cz - 9 to cz + 2.
            for (int k = -9; k <= 9; k++) {
                brokenWall(b, cx + k, cz - 8);
                if (k <= 2) {
                    brokenWall(b, cx - 9, cz + k);
                }
            }
            // g is the tower-centre ground, never below 62. Every stump rises from g - 2, and the
            // three ruins top out at g + 6, g + 8 and g + 10.
            int g = Math.max(ground(cx + 6, cz + 4), 62);
            b.roundTower(cx + 6, cz + 4, 3.6, 1.6, g - 2, g + 6 + i * 2, 20,
                    Blocks.MOSSY_COBBLESTONE.defaultBlockState());
            b.chest(cx - 6, Math.max(ground(cx - 6, cz - 5), 62) + 1, cz - 5, Direction.SOUTH, BLACKMARSH_TREASURE);
            if (i == 0) {
                // Placed after roundTower, so the spawner is the last write at that spot, inside
                // the stump's base.
                b.spawner(cx + 6, g - 1, cz + 4, EntityTypes.ZOMBIE);
            }
        }
    }

    private static void brokenWall(Build b, int x, int z) {
        int g = Math.max(ground(x, z), 61);
        int height = 1 + (int) (Build.hash(x, 0, z) % 6);
        // The column starts at the real ground even below Y 61, so in low spots the wall rises
        // from the bottom up to 61 + height.
        for (int y = ground(x, z); y <= g + height; y++) {
            b.set(x, y, z, Build.hash(x, y, z) % 3 == 0 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
                    : Build.ruinStone(x, y, z));
        }
        if (Build.hash(x, 5, z) % 3 == 0) {
            b.set(x, g + height + 1, z, Blocks.MOSS_CARPET);
        }
    }

    /**
     * The Monster Mountains: the Dark Tower, a blackstone spire with two horde spawners and a treasure chest,
     * and the Great Cave, reached through a walled mouth and a long tunnel into a domed cavern with a lava pool,
     * two more horde spawners and the vault niche holding the horde vault chest.
     */
    static void monsterMountains(Build b) {
        // The Dark Tower: blackstone shell with red windows, nether-brick floors every nine blocks and a ladder
        // up the core.
        int tx = 821, tz = 527;
        // The tower starts one above the highest ground within radius 7, and the plinth fills up
        // to base - 1 out to radius 9.
        int base = groundRange(tx, tz, 7)[1] + 1;
        plinth(b, tx, tz, 9, base - 1, Blocks.BLACKSTONE);
        for (int dx = -7; dx <= 7; dx++) {
            for (int dz = -7; dz <= 7; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > 6.6) {
                    continue;
                }
                // There are 35 layers from base to base + 34. Nether-brick floors fall at base,
                // +9, +18 and +27. Windows are one-column slots on the two axes at offsets 3 and 4
                // of each nine-block storey.
                for (int y = base; y <= base + 34; y++) {
                    if (d > 4.4) {
                        boolean win = (y - base) % 9 >= 3 && (y - base) % 9 <= 4 && (dx == 0 || dz == 0);
                        // Roll 0–5 gives bricks, 6–8 plain blackstone, and 9 magma.
                        long roll = Build.hash(dx, y, dz) % 10;
                        b.set(tx + dx, y, tz + dz, win ? Blocks.STAINED_GLASS.pick(DyeColor.RED).defaultBlockState()
                                : roll < 6 ? Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()
                                : roll < 9 ? Blocks.BLACKSTONE.defaultBlockState()
                                : Blocks.MAGMA_BLOCK.defaultBlockState());
                    } else if ((y - base) % 9 == 0) {
                        b.set(tx + dx, y, tz + dz, Blocks.NETHER_BRICKS);
                    } else {
                        b.clear(tx + dx, y, tz + dz);
                    }
                }
                // Shell columns where dx + dz is even get a block at base + 35, a checkerboard of
                // merlons round the rim.
                if (d > 4.4 && ((dx + dz) & 1) == 0) {
                    b.set(tx + dx, base + 35, tz + dz, Blocks.BLACKSTONE);
                }
            }
        }
        // The steps hit exactly the four floors; base + 34 is not a floor.
        for (int y = base; y < base + 34; y += 9) {
            b.clear(tx, y, tz - 3);
        }
        b.ladder(tx, base, base + 34, tz - 4, Direction.SOUTH);
        b.air(tx + 5, base + 1, tz, tx + 6, base + 3, tz);
        b.spawner(tx + 2, base + 1, tz + 2, EntityTypes.SKELETON);
        b.spawner(tx - 2, base + 10, tz + 2, EntityTypes.ZOMBIE);
        // These positions repeat the two spawner calls above; if either spawner moves, this entry
        // must move with it.
        KingdomSites.HORDE_SPAWNERS.put("the Dark Tower", List.of(
                new BlockPos(tx + 2, base + 1, tz + 2), new BlockPos(tx - 2, base + 10, tz + 2)));
        b.chest(tx, base + 28, tz + 3, Direction.NORTH, BuiltInLootTables.BASTION_TREASURE);
        b.set(tx, base + 31, tz, Build.hangingLantern(Blocks.SOUL_LANTERN));

        // The Great Cave's mouth: a blackstone wall with an arched opening.
        int gx = 903, gz = 413;
        int gy = ground(gx, gz) + 1;
        for (int dz = -9; dz <= 9; dz++) {
            for (int y = gy - 1; y <= gy + 18; y++) {
                // The opening is 9 wide (|dz| ≤ 4) and rises to gy + 9, with its two edge columns
                // one lower, which rounds off the top corners.
                boolean maw = Math.abs(dz) <= 4 && y <= gy + 9 - (Math.abs(dz) == 4 ? 1 : 0);
                b.set(gx, y, gz + dz, maw ? Blocks.AIR.defaultBlockState()
                        : (Build.hash(gx, y, gz + dz) % 5 == 0 ? Blocks.GILDED_BLACKSTONE.defaultBlockState()
                        : Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()));
            }
        }
        // Ten merlons, one on every other column from dz = -9 to 9.
        for (int dz = -9; dz <= 9; dz += 2) {
            b.set(gx, gy + 19, gz + dz, Blocks.BLACKSTONE);
        }
        // Open approach cut west of the mouth with a blackstone path, and torches beside the opening.
        for (int dx = -24; dx <= -1; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                b.air(gx + dx, gy, gz + dz, gx + dx, gy + 16, gz + dz);
                b.set(gx + dx, gy - 1, gz + dz, Math.abs(dz) <= 3
                        ? Blocks.POLISHED_BLACKSTONE.defaultBlockState() : Blocks.BLACKSTONE.defaultBlockState());
            }
        }
        // At gx - 1 and facing west, each torch rests on the wall at gx, at dz = ±6, just outside
        // the 9-wide opening.
        b.set(gx - 1, gy + 4, gz - 6, Build.facing(Blocks.WALL_TORCH, Direction.WEST));
        b.set(gx - 1, gy + 4, gz + 6, Build.facing(Blocks.WALL_TORCH, Direction.WEST));
        // The tunnel: a blackstone shell 36 long with a 7-wide, 7-high interior and a torch every six blocks.
        for (int dx = 1; dx <= 36; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                for (int y = gy - 1; y <= gy + 7; y++) {
                    boolean shell = Math.abs(dz) == 4 || y == gy - 1 || y == gy + 7;
                    b.set(gx + dx, y, gz + dz, shell ? Blocks.BLACKSTONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
                }
            }
            // Torches at dx = 6, 12, ..., 36 face south from the shell wall at gz - 4.
            if (dx % 6 == 0) {
                b.set(gx + dx, gy + 3, gz - 3, Build.facing(Blocks.WALL_TORCH, Direction.SOUTH));
            }
        }
        // The cave itself: a hollow blackstone dome with a lava pool sunk into its floor.
        {
            // The dome's west edge lies at hx - 14 = gx + 36, the tunnel's last slice, so the
            // tunnel opens straight into the cavern. Vertical distance counts 1.4 times, which
            // flattens the dome: centred at gy + 5, it reaches about 10 blocks up and down, and
            // the y loop clips it to gy - 3 through gy + 14.
            int hx = gx + 50;
            for (int dx = -14; dx <= 14; dx++) {
                for (int dz = -14; dz <= 14; dz++) {
                    for (int y = gy - 3; y <= gy + 14; y++) {
                        double d = Math.sqrt(dx * dx + dz * dz + Math.pow((y - gy - 5) * 1.4, 2));
                        if (d < 14) {
                            // Only the band 12.8 < d < 14 becomes blackstone; everything nearer
                            // the centre is set to air, so any rock inside is carved out.
                            b.set(hx + dx, y, gz + dz, d > 12.8 ? Blocks.BLACKSTONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
                        }
                    }
                }
            }
            for (int dx = -5; dx <= 5; dx++) {
                for (int dz = -5; dz <= 5; dz++) {
                    // At gy - 3 the carved air reaches a radius of about 6.2 (12.8² − (8 × 1.4)² ≈
                    // 38.4), so the pool of radius √20 ≈ 4.5 lies wholly on that bottom layer.
                    if (dx * dx + dz * dz <= 20) {
                        b.set(hx + dx, gy - 3, gz + dz, Blocks.LAVA);
                    }
                }
            }
            // Two horde spawners on the cave floor. At gy - 2 the carved air reaches a radius of
            // about 8.2 (12.8² − (7 × 1.4)² ≈ 67.8) above the blackstone band at gy - 3, so both
            // stand at radius √52 ≈ 7.2.
            b.spawner(hx - 6, gy - 2, gz - 4, EntityTypes.CAVE_SPIDER);
            b.spawner(hx + 6, gy - 2, gz + 4, EntityTypes.ZOMBIE);
            // As with the Dark Tower, these positions must match the two spawner calls above.
            KingdomSites.HORDE_SPAWNERS.put("the Great Cave", List.of(
                    new BlockPos(hx - 6, gy - 2, gz - 4), new BlockPos(hx + 6, gy - 2, gz + 4)));
            // The vault niche: a brick chamber with an obsidian front wall and a doorway into the cave.
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = 8; dz <= 14; dz++) {
                    for (int y = gy - 3; y <= gy + 2; y++) {
                        // dz == 8 is the front wall: obsidian except a three-wide doorway (|dx| ≤
                        // 1) from gy - 3 up to gy. The rest of the shell is brick and the inside
                        // is air. This runs after the dome, so it replaces dome blocks where the
                        // two overlap.
                        boolean inner = dz == 8, shell = Math.abs(dx) == 3 || dz == 14 || y == gy - 3 || y == gy + 2;
                        b.set(hx + dx, y, gz + dz, inner || shell
                                ? (dz == 8 && Math.abs(dx) <= 1 && y <= gy ? Blocks.AIR.defaultBlockState()
                                : dz == 8 ? Blocks.OBSIDIAN.defaultBlockState() : Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState())
                                : Blocks.AIR.defaultBlockState());
                    }
                }
            }
            b.set(hx - 2, gy + 1, gz + 12, Build.hangingLantern(Blocks.SOUL_LANTERN));
            b.set(hx + 2, gy + 1, gz + 12, Build.hangingLantern(Blocks.SOUL_LANTERN));
            b.set(hx, gy + 1, gz + 10, Build.hangingLantern(Blocks.SOUL_LANTERN));
            // A gilded dais at the niche's back holds the horde vault chest, recorded as the key vault.
            b.fill(hx - 1, gy - 2, gz + 13, hx + 1, gy - 2, gz + 13, Blocks.GILDED_BLACKSTONE);
            b.chest(hx, gy - 1, gz + 13, Direction.NORTH, HORDE_VAULT);
            // The recorded position is the chest's own, one above the gilded dais at gy - 2; keep
            // the two in step.
            KingdomSites.keyVault = new BlockPos(hx, gy - 1, gz + 13);
            // The guards stand on the cave floor either side of the doorway, one in front of the
            // niche's front wall: at dz = 8 itself, |dx| = 4 falls in the dome's blackstone band.
            b.creature(hx - 4, gy - 2, gz + 7, EntityTypes.ZOMBIE);
            b.creature(hx + 4, gy - 2, gz + 7, EntityTypes.SKELETON);
        }
    }

    /**
     * The Horde's two War Camps: each a levelled clearing inside a log palisade, with three tents, a campfire,
     * a skull-topped banner post, a cache chest, a zombie and a skeleton spawner, and husk guards.
     */
    static void warCamps(Build b) {
        warCamp(b, "the North War Camp", 610, 250);
        warCamp(b, "the South War Camp", 650, 820);
    }

    private static void warCamp(Build b, String name, int cx, int cz) {
        int[] range = groundRange(cx, cz, 11);
        // Example: a lowest ground of 64 and a highest of 71 give a camp floor at 67. The ground
        // is sampled out to radius 11, while the levelled disc reaches radius 12.
        int top = (range[0] + range[1]) / 2;                  // camp ground halfway between lowest and highest
        for (int dx = -12; dx <= 12; dx++) {
            for (int dz = -12; dz <= 12; dz++) {
                if (dx * dx + dz * dz > 144) {
                    continue;
                }
                int x = cx + dx, z = cz + dz, g = ground(x, z);
                // A column below the floor gets a stone pillar from two under its ground up to the
                // floor. A higher column has only top - 2 to top replaced, and the air call below
                // clears its ground above the floor.
                for (int y = Math.min(g, top) - 2; y <= top; y++) {          // pillars down to any low slope
                    b.set(x, y, z, y == top ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.STONE.defaultBlockState());
                }
                // Clears up to 12 above whichever is higher, the floor or the old ground, so a
                // hilltop column loses its whole crest.
                b.air(x, top + 1, z, x, Math.max(g, top) + 12, z);
                // A log palisade around the rim, with a gap on the west side.
                double d = Math.sqrt(dx * dx + dz * dz);
                // The ring 10.4 < d ≤ 11.4 gets logs 3 or 4 high. Columns with dx < 0 and |dz| ≤ 1
                // are skipped, leaving a three-wide west gate. Each log is placed right after its
                // own column is cleared, and no other column's clearing reaches it.
                if (d > 10.4 && d <= 11.4 && (dx >= 0 || Math.abs(dz) > 1)) {
                    b.fill(x, top + 1, z, x, top + 3 + (int) (Build.hash(x, 0, z) % 2), z, Blocks.DARK_OAK_LOG);
                }
            }
        }
        // Three tents.
        int y = top + 1;
        tent(b, cx - 4, y, cz - 5, DyeColor.RED);
        tent(b, cx + 4, y, cz - 5, DyeColor.BLACK);
        tent(b, cx + 4, y, cz + 4, DyeColor.RED);
        // Campfire, a skull-topped fence post with a red banner, and the cache chest.
        b.set(cx - 3, y, cz + 3, Blocks.CAMPFIRE);
        b.fill(cx - 7, y, cz + 6, cx - 7, y + 3, cz + 6, Blocks.DARK_OAK_FENCE);
        b.set(cx - 7, y + 4, cz + 6, Blocks.SKELETON_SKULL);
        // The banner faces east, so it hangs off the fence post one block west at cx - 7.
        b.set(cx - 6, y + 3, cz + 6, Build.facing(Blocks.WALL_BANNER.pick(DyeColor.RED), Direction.EAST));
        b.chest(cx + 7, y, cz, Direction.WEST, BuiltInLootTables.PILLAGER_OUTPOST);
        // Horde spawners in the camp, registered under the camp's name.
        BlockPos zombies = new BlockPos(cx - 5, y, cz), skeletons = new BlockPos(cx + 1, y, cz + 7);
        b.spawner(zombies.getX(), zombies.getY(), zombies.getZ(), EntityTypes.ZOMBIE);
        b.spawner(skeletons.getX(), skeletons.getY(), skeletons.getZ(), EntityTypes.SKELETON);
        KingdomSites.HORDE_SPAWNERS.put(name, List.of(zombies, skeletons));
        // Husk guards.
        b.creature(cx, y, cz - 2, EntityTypes.HUSK);
        b.creature(cx + 2, y, cz + 2, EntityTypes.HUSK);
        b.creature(cx - 2, y, cz - 7, EntityTypes.HUSK);
        b.creature(cx + 6, y, cz - 1, EntityTypes.HUSK);
    }

    private static void tent(Build b, int cx, int y, int cz, DyeColor colour) {
        for (int dx = -1; dx <= 1; dx++) {
            b.set(cx + dx, y, cz - 1, Blocks.WOOL.pick(colour));
            b.set(cx + dx, y, cz + 1, Blocks.WOOL.pick(colour));
            b.set(cx + dx, y + 1, cz, Blocks.WOOL.pick(colour));
        }
    }

    /**
     * Pirate's Cove: a water-filled bowl ringed by a sand beach and rocky cliffs, open to the west through a
     * channel. Holds the pirate ship, a treasure cave in the east cliff, a pirate camp, a buried treasure chest
     * and the pirate crew, and registers the "pirate_cove" place.
     */
    static void pirateCove(Build b) {
        int cx = COVE_X, cz = COVE_Z;
        // The bowl: a deepening pool in the middle, a sand beach, and a cliff ring, with a channel cut west.
        for (int dx = -40; dx <= 34; dx++) {
            for (int dz = -34; dz <= 34; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                int x = cx + dx, z = cz + dz;
                boolean channel = dx < -8 && Math.abs(dz) <= 6;
                if (d > 33 && !channel) {
                    continue;
                }
                if (channel && d > 19) {
                    b.set(x, 49, z, Blocks.SAND);
                    b.fill(x, 50, z, x, 62, z, Blocks.WATER);
                    b.air(x, 63, z, x, 95, z);
                } else if (d <= 19) {
                    // The pool floor deepens toward the centre: 52 at d = 0, 53 from d = 4, up to
                    // 56 at d = 19. Water always fills to Y 62, so Y 63 is the beach and camp
                    // level.
                    int bottom = 52 + (int) (d / 4);
                    b.set(x, bottom, z, Blocks.SAND);
                    b.fill(x, bottom + 1, z, x, 62, z, Blocks.WATER);
                    b.air(x, 63, z, x, 95, z);
                } else if (d <= 23) {
                    b.fill(x, 56, z, x, 63, z, Blocks.SAND);
                    b.air(x, 64, z, x, 95, z);
                } else {
                    // Cliff ring, highest around radius 28, of mixed stone with patches of moss on top.
                    int peak = 78 + (int) (Build.hash(x, 0, z) % 4) - (int) (Math.abs(d - 28) * 1.6);
                    for (int y = 54; y <= peak; y++) {
                        long roll = Build.hash(x, y, z) % 9;
                        b.set(x, y, z, roll < 5 ? Blocks.STONE.defaultBlockState()
                                : roll < 7 ? Blocks.ANDESITE.defaultBlockState()
                                : roll < 8 ? Blocks.TUFF.defaultBlockState()
                                : Blocks.MOSSY_COBBLESTONE.defaultBlockState());
                    }
                    b.set(x, peak + 1, z, Build.hash(x, 1, z) % 3 == 0
                            ? Blocks.MOSS_BLOCK.defaultBlockState() : Blocks.AIR.defaultBlockState());
                    b.air(x, peak + 2, z, x, 95, z);
                }
            }
        }
        // The pirate ship in the pool.
        pirateShip(b, cx - 4, cz);
        // The treasure cave in the east cliff.
        treasureCave(b, cx, cz);
        // Pirate camp on the shore.
        tent(b, cx + 8, 64, cz - 19, DyeColor.WHITE);
        tent(b, cx + 14, 64, cz - 15, DyeColor.RED);
        b.set(cx + 13, 64, cz - 10, Blocks.CAMPFIRE);
        b.set(cx + 16, 64, cz - 9, Blocks.BARREL);
        b.chest(cx + 17, 64, cz - 7, Direction.WEST, BuiltInLootTables.SHIPWRECK_SUPPLY);
        b.barrel(cx + 18, 64, cz - 9, PIRATE_TREASURE);
        // Buried treasure on the south beach under a red wool X, with a skull post beside it.
        int tx = cx + 6, tz = cz + 20;
        for (int k = -2; k <= 2; k++) {
            b.set(tx + k, 63, tz + k, Blocks.WOOL.pick(DyeColor.RED));
            b.set(tx + k, 63, tz - k, Blocks.WOOL.pick(DyeColor.RED));
        }
        // The chest is buried two down: sand at Y 62 covers it, and the centre of the wool X at Y
        // 63 marks it.
        b.chest(tx, 61, tz, Direction.NORTH, PIRATE_TREASURE);
        b.set(tx, 62, tz, Blocks.SAND);
        b.fill(tx + 4, 64, tz - 3, tx + 4, 65, tz - 3, Blocks.OAK_FENCE);
        b.set(tx + 4, 66, tz - 3, Blocks.SKELETON_SKULL);
        // Pirate crew around the cove.
        b.creature(cx + 10, 64, cz - 13, KingdomCreatures.PIRATE);
        b.creature(cx + 15, 64, cz - 5, KingdomCreatures.PIRATE);
        b.creature(cx + 2, 64, cz + 21, KingdomCreatures.PIRATE);
        b.creature(cx + 20, 64, cz + 4, KingdomCreatures.PIRATE_GUNNER);
        b.creature(cx + 27, 64, cz, KingdomCreatures.PIRATE);
        KingdomCommand.PLACES.put("pirate_cove", new int[]{cx + 21, cz - 6});
    }

    /** A two-masted pirate ship with a hold, cannons, a captain's cabin holding the Captain's Hoard, and its crew. */
    private static void pirateShip(Build b, int sx, int sz) {
        // With the keel at Y 56 and the deck at Y 63, the deck sits one block above the cove's
        // water, which fills to Y 62.
        int keel = 56, deck = 63;
        for (int t = -14; t <= 10; t++) { // hull runs west to east, tapering to a point at the west end
            // Half-width per hull slice: t = -14 gives 0 (the one-block bow point), -13 and -12
            // give 1, -11 and -10 give 2, t = -9 to 8 give 3, and the two stern slices give 2.
            int half = t < -9 ? Math.max(0, (t + 15) / 2) : (t > 8 ? 2 : 3);
            int x = sx + t;
            for (int dz = -half; dz <= half; dz++) {
                int z = sz + dz;
                // End slices and outermost columns form the shell. Below the deck everything
                // between them is cleared, and deck + 1 is set only on the shell, which makes the
                // rail.
                boolean shell = Math.abs(dz) == half || t == -14 || t == 10;
                for (int y = keel; y <= deck + 1; y++) {
                    if (y == keel || shell) {
                        // Two-tone hull: dark oak below deck - 1, spruce from there up through the
                        // rail.
                        b.set(x, y, z, y >= deck - 1 ? Blocks.SPRUCE_PLANKS.defaultBlockState() : Blocks.DARK_OAK_PLANKS.defaultBlockState());
                    } else if (y == deck) {
                        b.set(x, y, z, Blocks.SPRUCE_PLANKS); // deck
                    } else if (y < deck) {
                        b.clear(x, y, z); // hull-empty
                    }
                }
            }
            // Only t = -4 and t = 0 pass this test, so there are two pairs of cannons: a port cut
            // in the rail at sz ± 3 and a blackstone barrel one block inboard.
            if (t > -8 && t < 4 && Math.floorMod(t, 4) == 0) { // cannons behind ports in the rail on both sides
                b.set(x, deck + 1, sz - 3, Blocks.AIR);
                b.set(x, deck + 1, sz + 3, Blocks.AIR);
                b.set(x, deck + 1, sz - 2, Blocks.POLISHED_BLACKSTONE);
                b.set(x, deck + 1, sz + 2, Blocks.POLISHED_BLACKSTONE);
            }
        }
        b.set(sx - 4, deck, sz, Blocks.SPRUCE_TRAPDOOR); // hatch to the hold
        b.ladder(sx - 4, keel + 1, deck - 1, sz - 1, Direction.SOUTH);
        b.chest(sx - 8, keel + 1, sz + 1, Direction.NORTH, PIRATE_TREASURE); // hold chest and barrels
        b.set(sx - 7, keel + 1, sz - 1, Blocks.BARREL);
        b.set(sx - 6, keel + 1, sz - 1, Blocks.BARREL);
        // Two masts, the eastern one taller and flying a black banner.
        for (int m : new int[]{-7, 2}) {
            // The fore mast at sx - 7 tops out at deck + 15 and the main mast at sx + 2 at deck +
            // 17. Each log column starts at keel + 1 and replaces the deck plank it passes
            // through.
            int top = deck + (m < 0 ? 15 : 17);
            b.fill(sx + m, keel + 1, sz, sx + m, top, sz, Blocks.SPRUCE_LOG);
            for (int dz = -4; dz <= 4; dz++) {
                b.set(sx + m, top - 2, sz + dz, Blocks.SPRUCE_FENCE); // yard
            }
            for (int y = deck + 5; y <= top - 3; y++) {
                for (int dz = -3; dz <= 3; dz++) {
                    // The sails span deck + 5 to top - 3: Y 68–75 on the fore mast and Y 68–77 on
                    // the main.
                    b.set(sx + m - 1, y, sz + dz, Blocks.WOOL.pick(DyeColor.WHITE)); // sail hangs one block west
                }
            }
            if (m > 0) { // main mast carries the flag
                b.set(sx + m, top + 1, sz, Blocks.SPRUCE_FENCE);
                // The banner faces west, so it hangs from the fence cap on the mast column beside
                // it.
                b.set(sx + m - 1, top + 1, sz, Build.facing(Blocks.WALL_BANNER.pick(DyeColor.BLACK), Direction.WEST));
            }
        }
        b.fill(sx - 17, deck + 1, sz, sx - 15, deck + 1, sz, Blocks.SPRUCE_FENCE); // bowsprit
        // The captain's cabin at the east end of the deck.
        int c0 = sx + 4, c1 = sx + 9;
        // The cabin is built solid and then hollowed to a 4 × 3 × 3 room, which leaves one-block
        // walls and a solid layer at deck + 4 under the slab roof.
        b.fill(c0, deck + 1, sz - 2, c1, deck + 4, sz + 2, Blocks.DARK_OAK_PLANKS);
        b.air(c0 + 1, deck + 1, sz - 1, c1 - 1, deck + 3, sz + 1);
        b.fill(c0, deck + 5, sz - 2, c1, deck + 5, sz + 2, Blocks.SPRUCE_SLAB); // slab roof
        b.air(c0, deck + 1, sz, c0, deck + 2, sz); // doorway in the west wall
        b.set(c0 + 1, deck + 2, sz - 2, Blocks.GLASS_PANE);
        b.set(c0 + 3, deck + 2, sz + 2, Blocks.GLASS_PANE);
        b.chest(c1 - 1, deck + 1, sz, Direction.WEST, CAPTAINS_HOARD);
        b.set(c1 - 1, deck + 1, sz - 1, Blocks.LANTERN);
        // The crew: the captain in his cabin, a pirate and two gunners on deck, and two parrots.
        b.creature(c0 + 2, deck + 1, sz, KingdomCreatures.PIRATE_CAPTAIN);
        b.creature(sx - 10, deck + 1, sz, KingdomCreatures.PIRATE);
        b.creature(sx - 2, deck + 1, sz + 1, KingdomCreatures.PIRATE_GUNNER);
        b.creature(sx + 1, deck + 1, sz - 1, KingdomCreatures.PIRATE_GUNNER);
        b.creature(sx - 5, deck + 1, sz - 2, EntityTypes.PARROT);
        b.creature(sx + 3, deck + 1, sz + 1, EntityTypes.PARROT);
    }

    /** The treasure cave: a short tunnel east into the cliff, opening into a round chamber with gold and two chests. */
    private static void treasureCave(Build b, int cx, int cz) {
        // The tunnel starts at dx 21 on the beach (radius 19–23) and runs into the cliff, which
        // begins past radius 23.
        b.air(cx + 21, 64, cz - 1, cx + 27, 66, cz + 1); // 3x3 tunnel into the cliff
        // The chamber is an ellipsoid centred 29 east at Y 65, radius 5.2, with vertical distance
        // weighted 1.3. It reaches from Y 63 (turned to sand) to Y 68. The dx loop only spans
        // 26..32, so its east and west ends are cut flat.
        for (int dx = 26; dx <= 32; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                for (int y = 63; y <= 70; y++) {
                    double d = Math.sqrt(Math.pow(dx - 29, 2) + dz * dz + Math.pow((y - 65) * 1.3, 2));
                    if (d < 5.2) {
                        b.set(cx + dx, y, cz + dz, y == 63 ? Blocks.SAND.defaultBlockState() : Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
        b.set(cx + 31, 64, cz, Blocks.GOLD_BLOCK);
        b.set(cx + 31, 64, cz + 1, Blocks.GOLD_BLOCK);
        b.set(cx + 31, 65, cz, Blocks.GOLD_BLOCK);
        b.set(cx + 30, 64, cz - 1, Blocks.RAW_GOLD_BLOCK);
        b.chest(cx + 30, 64, cz - 3, Direction.SOUTH, PIRATE_TREASURE);
        b.chest(cx + 30, 64, cz + 3, Direction.NORTH, PIRATE_TREASURE);
        b.set(cx + 28, 67, cz, Build.hangingLantern(Blocks.LANTERN));
        b.set(cx + 27, 64, cz + 2, Blocks.SKELETON_SKULL);
    }

    /** A tapered spruce windmill on a cobblestone plinth, with a stepped roof, four sailed arms, a door and hay. */
    static void windmill(Build b) {
        int cx = -844, cz = -224;
        int g = groundRange(cx, cz, 4)[1]; // plinth rides the crest
        plinth(b, cx, cz, 5, g, Blocks.COBBLESTONE);
        // Tapered body: a wider lower tower under a narrower upper one.
        b.roundTower(cx, cz, 4.5, 3.0, g + 1, g + 6, 6, Blocks.SPRUCE_PLANKS.defaultBlockState());
        b.roundTower(cx, cz, 3.5, 2.2, g + 7, g + 15, 9, Blocks.SPRUCE_PLANKS.defaultBlockState());
        // Each square ring r is one layer, giving a stepped 9 × 9 roof from the rim at g + 16 to
        // the apex at g + 20.
        for (int dx = -4; dx <= 4; dx++) {           // the stepped roof
            for (int dz = -4; dz <= 4; dz++) {
                int r = Math.max(Math.abs(dx), Math.abs(dz));
                if (r <= 4) {
                    b.set(cx + dx, g + 16 + (4 - r), cz + dz, Blocks.DARK_OAK_PLANKS);
                }
            }
        }
        // Sail arms on the east side around a hub.
        int hubX = cx + 5, hubY = g + 12;
        b.set(hubX - 1, hubY, cz, Blocks.SPRUCE_LOG); // axle into the mill
        b.set(hubX, hubY, cz, Blocks.SPRUCE_PLANKS);  // hub
        for (int k = 1; k <= 9; k++) {
            // four arms of equal length in a plus shape
            b.set(hubX, hubY + k, cz, Blocks.SPRUCE_FENCE);
            b.set(hubX, hubY - k, cz, Blocks.SPRUCE_FENCE);
            b.set(hubX, hubY, cz + k, Blocks.SPRUCE_FENCE);
            b.set(hubX, hubY, cz - k, Blocks.SPRUCE_FENCE);
            // Each sail covers k = 2..9 and is offset to one side in turn (up arm to +z, down arm
            // to −z, −z arm above, +z arm below), so all four trail the same way round.
            if (k >= 2) {                                    // canvas sail along the outer reach
                b.set(hubX, hubY + k, cz + 1, Blocks.WOOL.pick(DyeColor.WHITE));
                b.set(hubX, hubY - k, cz - 1, Blocks.WOOL.pick(DyeColor.WHITE));
                b.set(hubX, hubY + 1, cz - k, Blocks.WOOL.pick(DyeColor.WHITE));
                b.set(hubX, hubY - 1, cz + k, Blocks.WOOL.pick(DyeColor.WHITE));
            }
        }
        // Ground-floor door on the west side and a hay pile inside.
        b.air(cx - 5, g + 1, cz, cx - 3, g + 2, cz);
        b.door(cx - 4, g + 1, cz, Blocks.SPRUCE_DOOR, Direction.WEST, false);
        b.fill(cx + 1, g + 1, cz + 1, cx + 2, g + 2, cz + 2, Blocks.HAY_BLOCK);
    }
}
