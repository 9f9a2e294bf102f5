package com.pelvavo.marauder.kingdom;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

/**
 * The structures under the keep: the prison with the captive king, the
 * catacombs with the mausoleum above them, and the royal mine.
 */
final class CastleDepths {
    /**
     * Anchor of the whole site. The helpers below shift dx and dz by CX and CZ but take y as
     * absolute. G is ground level, where every stair down starts.
     */
    private static final int CX = 5, CZ = -320, G = 68;

    // Prison floor and ceiling.
    private static final int PF = 59, PC = 64;
    // Catacomb floor.
    private static final int CF = 49;

    private final Build builder;

    private CastleDepths(Build builder) {
        this.builder = builder;
    }

    static void build(Build builder) {
        CastleDepths depths = new CastleDepths(builder);
        depths.prison();
        depths.catacombs();
        depths.royalMine();
    }

    /**
     * Calls made straight on builder (spawner, chest, door, gableRoofAlongX) skip these helpers,
     * so they add CX and CZ themselves.
     */
    private void set(int dx, int y, int dz, BlockState block) {
        builder.set(CX + dx, y, CZ + dz, block);
    }

    private void set(int dx, int y, int dz, Block block) {
        builder.set(CX + dx, y, CZ + dz, block);
    }

    private void fill(int dx0, int y0, int dz0, int dx1, int y1, int dz1, Block block) {
        builder.fill(CX + dx0, y0, CZ + dz0, CX + dx1, y1, CZ + dz1, block);
    }

    private void air(int dx0, int y0, int dz0, int dx1, int y1, int dz1) {
        builder.air(CX + dx0, y0, CZ + dz0, CX + dx1, y1, CZ + dz1);
    }

    private void stone(int dx0, int y0, int dz0, int dx1, int y1, int dz1) {
        builder.ruinFill(CX + dx0, y0, CZ + dz0, CX + dx1, y1, CZ + dz1);
    }

    private void creature(int dx, int y, int dz, EntityType<?> type) {
        builder.creature(CX + dx, y, CZ + dz, type);
    }

    private static BlockState button(Direction facing) {
        return Build.facing(Blocks.STONE_BUTTON, facing).setValue(ButtonBlock.FACE, AttachFace.WALL);
    }

    // --- THE PRISON -----------------------------------------------------

    private void prison() {
        // The cell block.
        int x0 = -67, x1 = -27;
        int z0 = -55, z1 = -37;
        // The solid block comes first, and the walkway and cells are carved out of it. The walkway
        // spans dx -66..-38 and dz -47..-45, with air from PF + 1 to PF + 4.
        stone(x0, PF, z0, x1, PC, z1);
        // A walkway down the middle, with the cells off either side.
        air(x0 + 1, PF + 1, z0 + 8, x1 - 11, PF + 4, z0 + 10);

        // The stairs down from ground level.
        for (int i = 0; i <= 8; i++) {
            // Each step is one block west and one lower. Step 0 is at dx -56 on y G (68), and step
            // 8 is at dx -64 on y 60 = PF + 1, resting on the prison floor. Facing east makes the
            // steps climb back toward dx -56.
            int dx = -56 - i, y = G - i;
            for (int dz = z0 + 8; dz <= z0 + 9; dz++) {
                set(dx, y, dz, Build.stairs(Blocks.STONE_BRICK_STAIRS, Direction.EAST));
                air(dx, y + 1, dz, dx, y + 3, dz);
            }
        }

        // Two rows of cells, facing each other across the walkway.
        int[] cellX = {x0 + 5, x0 + 11, x0 + 17, x0 + 23};
        for (int c = 0; c < cellX.length; c++) {
            int cx = cellX[c];
            for (int side = -1; side <= 1; side += 2) {
                // The front row sits just past the walkway: z0 + 7 and z0 + 11 against its z0 +
                // 8..z0 + 10. The back row is five rows further out.
                int front = side < 0 ? z0 + 7 : z0 + 11;
                int back = side < 0 ? z0 + 2 : z0 + 16;
                // The cleared span includes the front row, which the bars then fill.
                air(cx, PF + 1, Math.min(front, back), cx + 3, PF + 4, Math.max(front, back));
                // The bars.
                for (int dx = cx; dx <= cx + 3; dx++) {
                    for (int y = PF + 1; y <= PF + 4; y++) {
                        set(dx, y, front, Blocks.IRON_BARS);
                    }
                }
                // Furnishings, varying by cell.
                int inner = front + side;
                // Keyed on the cell's x and side, so each of the eight cells rolls separately. A 0
                // puts a skull by the back wall instead of bone.
                long roll = Build.hash(cx, side, 7) % 4;
                set(cx + 1, PF + 1, back, roll == 0
                        ? Blocks.SKELETON_SKULL.defaultBlockState()
                        : Blocks.BONE_BLOCK.defaultBlockState());
                set(cx + 3, PF + 4, back, Blocks.COBWEB);
                set(cx + 2, PF + 1, inner, Blocks.HAY_BLOCK);
            }
        }

        // A gap broken into one cell's bars.
        air(x0 + 11, PF + 1, z0 + 7, x0 + 12, PF + 2, z0 + 7);

        // A guard spawner near the stairs, and a chest.
        builder.spawner(CX - 54, PF + 1, CZ - 51, EntityTypes.SKELETON);
        builder.chest(CX - 48, PF + 1, CZ - 41, Direction.NORTH, BuiltInLootTables.SIMPLE_DUNGEON);

        // The King's cell.
        int kx0 = -36, kx1 = kx0 + 6, kz0 = -51, kz1 = kz0 + 10;
        air(kx0, PF + 1, kz0, kx1, PF + 4, kz1);
        set(kx0 - 1, PF + 1, kz0 + 5, Blocks.AIR);                 // the doorway from the walkway
        // Iron doors open only by redstone, which is why a button is set on each side of this one.
        builder.door(CX + kx0 - 1, PF + 1, CZ + kz0 + 5, Blocks.IRON_DOOR, Direction.EAST, false);
        set(kx0 - 2, PF + 2, kz0 + 6, button(Direction.WEST));      // button outside to open it
        set(kx0, PF + 2, kz0 + 4, button(Direction.EAST));          // and one button just inside
        fill(kx1 - 1, PF + 1, kz0 + 1, kx1, PF + 1, kz0 + 1, Blocks.HAY_BLOCK);
        set(kx0 + 1, PF + 1, kz0 + 1, Blocks.LANTERN);
        set(kx1 - 1, PF + 1, kz1 - 1, Blocks.CAULDRON);
        // A mossy floor, and the King himself.
        fill(kx0 + 1, PF, kz0 + 3, kx1 - 1, PF, kz1 - 3, Blocks.MOSSY_COBBLESTONE);
        creature((kx0 + kx1) / 2, PF + 1, (kz0 + kz1) / 2, KingdomCreatures.KING);
        // This must match the King's spawn just above: centre (-33, PF + 1, -46), which with CX
        // and CZ is (-28, 60, -366).
        KingdomSites.kingCell = new BlockPos(CX + (kx0 + kx1) / 2, PF + 1, CZ + (kz0 + kz1) / 2);
        // Undead roaming the walkway.
        creature(-52, PF + 1, -46, EntityTypes.SKELETON);
        creature(-44, PF + 1, -45, EntityTypes.ZOMBIE);
        creature(-40, PF + 1, -46, EntityTypes.SKELETON);
        creature(-60, PF + 1, -45, EntityTypes.ZOMBIE);
        // A soul torch at the walkway's west end.
        set(x0 + 1, PF + 3, z0 + 9, Build.facing(Blocks.SOUL_WALL_TORCH, Direction.EAST));
    }

    // --- THE CATACOMBS --------------------------------------------------

    private record Hall(String name, int dx, int dz) {}

    private static final Hall[] HALLS = {
            new Hall("the Entry Crypt", 58, 22),
            new Hall("the Weeping Hall", -58, 22),
            new Hall("the West Crypt", -40, -2),
            new Hall("the Hall of Kings", 0, -2),
            new Hall("the East Crypt", 40, -2),
            new Hall("the Ossuary", -40, 46),
            new Hall("the Bone Chapel", 0, 46),
            new Hall("the Plague Vault", 40, 46),
    };

    private void catacombs() {
        // The long gallery joining the Weeping Hall and the Entry Crypt.
        gallery("the Long Gallery", -56, 22, 56, 22);
        // Three passages running south from the northern crypts to the
        // southern halls.
        gallery("the West Passage", -40, -2, -40, 46);
        gallery("the Middle Passage", 0, -2, 0, 46);
        gallery("the East Passage", 40, -2, 40, 46);

        // The halls, each a cleared chamber with pillars.
        for (Hall hall : HALLS) {
            // Because halls are built after the galleries, each hall's shell overwrites the
            // gallery ends reaching into it. Its wall openings, 3 wide and 3 high, line up with
            // the gallery bore.
            hall(hall);
        }

        // Loot and hazards scattered through them.
        builder.spawner(CX - 40, CF + 1, CZ - 2, EntityTypes.ZOMBIE);
        // The hall chests stand one block in from the corner pillars (offsets ±4): a chest on a
        // pillar's base would have the pillar over it, which keeps its lid shut.
        builder.chest(CX - 43, CF + 1, CZ - 6, Direction.SOUTH, BuiltInLootTables.SIMPLE_DUNGEON);
        // Sarcophagi in the northern crypts.
        sarcophagus(-37, -6);
        sarcophagus(-37, 1);
        for (int[] s : new int[][]{{-3, -6}, {2, -6}, {-3, 1}, {2, 1}}) {
            sarcophagus(s[0], s[1]);
        }
        builder.chest(CX, CF + 1, CZ - 6, Direction.SOUTH, BuiltInLootTables.STRONGHOLD_CORRIDOR);
        builder.chest(CX + 43, CF + 1, CZ + 2, Direction.NORTH, BuiltInLootTables.SIMPLE_DUNGEON);
        sarcophagus(37, -6);
        builder.spawner(CX - 40, CF + 1, CZ + 46, EntityTypes.SKELETON);

        // Bone piles in the Ossuary, and an altar in the Bone Chapel.
        for (int dx = -44; dx <= -36; dx += 2) {      // bone piles
            // Height is CF + 1 plus the hash remainder: up to three blocks at dz 50 and up to two
            // at dz 42.
            fill(dx, CF + 1, 50, dx, CF + 1 + (int) (Build.hash(dx, 1, 50) % 3), 50, Blocks.BONE_BLOCK);
            fill(dx, CF + 1, 42, dx, CF + 1 + (int) (Build.hash(dx, 1, 42) % 2), 42, Blocks.BONE_BLOCK);
        }
        fill(-2, CF + 1, 49, 2, CF + 1, 49, Blocks.CHISELED_STONE_BRICKS);  // the altar
        set(-1, CF + 2, 49, Blocks.CANDLE);
        set(1, CF + 2, 49, Blocks.CANDLE);
        set(0, CF + 2, 49, Blocks.SKELETON_SKULL);                           // the icon
        set(3, CF + 1, 48, Build.facing(Blocks.LECTERN, Direction.SOUTH));   // a lectern
        builder.chest(CX - 3, CF + 1, CZ + 50, Direction.SOUTH, BuiltInLootTables.STRONGHOLD_LIBRARY);

        // A skeleton spawner in the Bone Chapel, and the spider nest in the
        // Plague Vault.
        builder.spawner(CX, CF + 1, CZ + 43, EntityTypes.SKELETON);
        builder.spawner(CX + 40, CF + 1, CZ + 46, EntityTypes.CAVE_SPIDER);
        builder.chest(CX + 43, CF + 1, CZ + 50, Direction.SOUTH, BuiltInLootTables.SIMPLE_DUNGEON);
        for (int dx = 35; dx <= 45; dx++) {
            for (int dz = 41; dz <= 51; dz++) {
                // A hash remainder of 0 mod 4 picks a cell, and its web hangs at CF + 4 or CF + 5.
                // A Manhattan distance above 2 keeps the 13 cells nearest the spawner at (40, 46)
                // bare.
                if ((Build.hash(dx, 9, dz) % 4) == 0 && Math.abs(dx - 40) + Math.abs(dz - 46) > 2) {
                    set(dx, CF + 4 + (int) (Build.hash(dx, 8, dz) % 2), dz, Blocks.COBWEB);
                }
            }
        }

        // A zombie spawner and a chest in the Weeping Hall.
        builder.spawner(CX - 58, CF + 1, CZ + 22, EntityTypes.ZOMBIE);
        builder.chest(CX - 61, CF + 1, CZ + 18, Direction.EAST, BuiltInLootTables.SIMPLE_DUNGEON);

        // Mossy, vine-hung stones along the Weeping Hall's west wall.
        for (int dz = 18; dz <= 26; dz += 2) {
            set(-63, CF + 4, dz, Blocks.MOSSY_STONE_BRICKS);
            set(-62, CF + 4, dz, Blocks.VINE.defaultBlockState().setValue(VineBlock.getPropertyForFace(Direction.WEST), true));
        }

        // Undead in the passages.
        creature(-20, CF + 1, 22, EntityTypes.ZOMBIE);
        creature(24, CF + 1, 22, EntityTypes.SKELETON);
        creature(-40, CF + 1, 14, EntityTypes.ZOMBIE);
        creature(0, CF + 1, 30, EntityTypes.SKELETON);
        creature(40, CF + 1, 10, EntityTypes.ZOMBIE);
        creature(-48, CF + 1, 22, EntityTypes.SKELETON);

        // Called after the halls, so the passage it cuts through the Entry Crypt's south wall at
        // dz 28 is not built over again.
        mausoleum();
    }

    /** A gallery between two points on one axis, recorded under its name
     *  in {@link KingdomSites#CATACOMB_HALLS}. */
    private void gallery(String name, int dx0, int dz0, int dx1, int dz1) {
        // The two points must share dz (run along x) or dx (run along z). When dz differs, dx1 is
        // ignored and the run follows dz at dx0.
        boolean alongX = dz0 == dz1;
        List<BlockPos> spots = new ArrayList<>();
        int from = alongX ? Math.min(dx0, dx1) : Math.min(dz0, dz1);
        int to = alongX ? Math.max(dx0, dx1) : Math.max(dz0, dz1);
        for (int t = from; t <= to; t++) {
            int dx = alongX ? t : dx0;
            int dz = alongX ? dz0 : t;
            // Cut the full cross-section: walls to either side, a floor
            // with patches of gravel, and a ceiling.
            for (int w = -2; w <= 2; w++) {
                int x = alongX ? dx : dx + w;
                int z = alongX ? dz + w : dz;
                // A side wall standing in the bore of a gallery cut earlier (the passages crossing
                // the Long Gallery) would seal that bore, so there its CF + 1..CF + 3 is left as is.
                boolean crossing = Math.abs(w) == 2
                        && Blocks.AIR.defaultBlockState().equals(builder.get(CX + x, CF + 1, CZ + z));
                for (int y = CF; y <= CF + 4; y++) {
                    if (crossing && y > CF && y < CF + 4) {
                        continue;
                    }
                    // The cross-section is 5 by 5: |w| = 2, CF and CF + 4 are shell, leaving a
                    // bore 3 wide and 3 high (CF + 1..CF + 3). One floor block in five, by hash,
                    // is gravel.
                    boolean shell = Math.abs(w) == 2 || y == CF || y == CF + 4;
                    set(x, y, z, shell ? (y == CF ? (Build.hash(x, y, z) % 5 == 0 ? Blocks.GRAVEL.defaultBlockState() : Build.ruinStone(x, y, z)) : Build.ruinStone(x, y, z))
                            : Blocks.AIR.defaultBlockState());
                }
                // Spacing follows the offset t itself, so on the Long Gallery the remains fall at
                // t = -56, -52, ... 56. Rolls other than 0, 1 and 2 leave an empty niche in the
                // wall.
                if (Math.abs(w) == 2 && Math.floorMod(t, 4) == 0) {
                    // Remains set into the walls every fourth step.
                    long roll = Build.hash(x, CF + 2, z) % 5;
                    set(x, CF + 2, z, roll == 0 ? Blocks.SKELETON_SKULL.defaultBlockState()
                            : roll == 1 ? Blocks.BONE_BLOCK.defaultBlockState()
                            : roll == 2 ? Blocks.COBWEB.defaultBlockState() : Blocks.AIR.defaultBlockState());
                }
            }
            if (Build.hash(dx, 3, dz) % 9 == 0) {
                set(dx, CF + 3, dz, Blocks.COBWEB);
            }
            // Spots are taken every second step, one block above the floor, in absolute
            // coordinates.
            if (Math.floorMod(t, 2) == 0) {
                spots.add(new BlockPos(CX + dx, CF + 1, CZ + dz));
            }
        }
        KingdomSites.CATACOMB_HALLS.put(name, spots);
    }

    private void hall(Hall hall) {
        List<BlockPos> spots = new ArrayList<>();
        // A cleared chamber: a stone shell with a brick floor.
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                int x = hall.dx() + dx, z = hall.dz() + dz;
                boolean wall = Math.abs(dx) == 6 || Math.abs(dz) == 6;
                for (int y = CF; y <= CF + 6; y++) {
                    boolean shell = wall || y == CF || y == CF + 6;
                    BlockState block = y == CF && !wall ? Blocks.STONE_BRICKS.defaultBlockState() : Build.ruinStone(x, y, z);
                    set(x, y, z, shell ? block : Blocks.AIR.defaultBlockState());
                }
                // Spots cover the interior floor (|dx| and |dz| up to 5) at even offsets, one
                // block above the floor, in absolute coordinates.
                if (!wall && Math.floorMod(dx, 2) == 0 && Math.floorMod(dz, 2) == 0) {
                    spots.add(new BlockPos(CX + x, CF + 1, CZ + z));
                }
            }
        }

        // Pillars near the hall's corners.
        for (int[] p : new int[][]{{-4, -4}, {4, -4}, {-4, 4}, {4, 4}}) {
            fill(hall.dx() + p[0], CF + 1, hall.dz() + p[1], hall.dx() + p[0], CF + 5, hall.dz() + p[1],
                    Blocks.CHISELED_STONE_BRICKS);
        }

        // An opening in the middle of each wall.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            // ox, oz is the wall's centre block. px and pz widen the cut along the wall, giving
            // the same 3-by-3 opening as a gallery bore.
            int ox = hall.dx() + side.getStepX() * 6, oz = hall.dz() + side.getStepZ() * 6;
            int px = side.getStepZ() != 0 ? 1 : 0, pz = side.getStepX() != 0 ? 1 : 0;
            air(ox - px, CF + 1, oz - pz, ox + px, CF + 3, oz + pz);
        }
        KingdomSites.CATACOMB_HALLS.put(hall.name(), spots);
    }

    /** A sarcophagus: a stone base with a skull and a slab lid. */
    private void sarcophagus(int dx, int dz) {
        fill(dx, CF + 1, dz, dx + 1, CF + 1, dz + 3, Blocks.SMOOTH_STONE);
        set(dx, CF + 2, dz, Blocks.SKELETON_SKULL);
        fill(dx + 1, CF + 2, dz + 1, dx + 1, CF + 2, dz + 3, Blocks.SMOOTH_STONE_SLAB);
    }

    /** The mausoleum at ground level, with a stair down into the Entry
     *  Crypt. */
    private void mausoleum() {
        // The footprint is dx 53..61, dz 42..52. The stair below starts inside it at dz 48 and
        // leaves through the north wall at dz 42.
        int x0 = 53, x1 = 61, z0 = 42, z1 = 52;
        // The walls and the roof.
        stone(x0, G, z0, x1, G + 6, z1);
        air(x0 + 1, G + 1, z0 + 1, x1 - 1, G + 5, z1 - 1);
        fill(x0, G + 7, z0, x1, G + 7, z1, Blocks.STONE_BRICK_SLAB);   // the roof
        air(x0 + 3, G + 1, z1, x0 + 5, G + 3, z1);                     // the doorway in the south wall

        // Skulls on the roof corners.
        for (int dx : new int[]{x0, x1}) {
            set(dx, G + 8, z0, Blocks.SKELETON_SKULL);
            set(dx, G + 8, z1, Blocks.SKELETON_SKULL);
        }
        // A black banner over the doorway.
        set(x0 + 4, G + 4, z1 + 1, Build.facing(Blocks.WALL_BANNER.pick(DyeColor.BLACK), Direction.SOUTH));

        // The stair down, descending north to the catacomb floor.
        int top = 48;
        // Nineteen steps, each one block north and one lower. Step 0 is at dz 48 on y G, the
        // mausoleum floor, and step 18 is at dz 30 on y 50 = CF + 1.
        for (int i = 0; i <= 18; i++) {
            int dz = top - i;
            int y = G - i;
            // Ceiling over the stairway.
            stone(x0 + 2, y - 1, dz, x0 + 6, Math.min(y + 5, dz > z0 ? G + 5 : G - 1), dz);
            for (int dx = x0 + 3; dx <= x0 + 5; dx++) {
                set(dx, y, dz, Build.stairs(Blocks.STONE_BRICK_STAIRS, Direction.SOUTH));
                air(dx, y + 1, dz, dx, Math.min(y + 4, dz > z0 ? G + 5 : G - 1), dz);
            }
        }
        // The passage at the foot.
        air(x0 + 3, CF + 1, top - 19, x0 + 5, CF + 3, 28);
        // The passage runs dz 29..28. Since dz 28 is the Entry Crypt's south wall (22 + 6), the
        // air above opens it next to the crypt's own doorway.
        fill(x0 + 3, CF, top - 19, x0 + 5, CF, 28, Blocks.STONE_BRICKS);
    }

    // --- THE ROYAL MINE -------------------------------------------------

    private static final int MX = -118, MZ = 0, MINE_STEPS = 96;

    private void royalMine() {
        // The spiral's last step, at G - (MINE_STEPS - 1) = 68 - 95 = -27, lands exactly on this
        // level.
        int bottom = -27;

        // The hoist house over the shaft.
        int hx0 = -124, hx1 = -112, hz0 = -6, hz1 = 6;
        // The house spans dx -124..-112 and dz -6..6, centred on the shaft at (MX, MZ).
        stone(hx0, G - 1, hz0, hx1, G + 5, hz1);
        air(hx0 + 1, G + 1, hz0 + 1, hx1 - 1, G + 5, hz1 - 1);
        // The plank floor covers the shaft top. The first spiral step, laid later at y G, replaces
        // one plank and is the way in.
        fill(hx0 + 1, G, hz0 + 1, hx1 - 1, G, hz1 - 1, Blocks.SPRUCE_PLANKS);
        for (int x : new int[]{hx0, hx1}) {
            for (int z : new int[]{hz0, hz1}) {
                fill(x, G + 1, z, x, G + 5, z, Blocks.SPRUCE_LOG);
            }
        }
        // The gabled roof along the house's length.
        builder.gableRoofAlongX(CX + hx0, CX + hx1, CZ + hz0, CZ + hz1, G + 6,
                Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_PLANKS);
        // A barred gate in the east wall.
        for (int dz = -1; dz <= 1; dz++) {
            for (int y = G + 1; y <= G + 3; y++) {
                set(hx1, y, dz, Blocks.IRON_BARS);
                // Each of the nine bars is recorded in absolute coordinates.
                KingdomSites.MINE_GATE.add(new BlockPos(CX + hx1, y, CZ + dz));
            }
        }
        set(hx1 + 1, G + 4, -2, Build.facing(Blocks.WALL_BANNER.pick(DyeColor.YELLOW), Direction.EAST));
        set(hx1 + 1, G + 4, 2, Build.facing(Blocks.WALL_BANNER.pick(DyeColor.YELLOW), Direction.EAST));
        set(hx1, G + 5, 0, Blocks.GOLD_BLOCK);
        // The foreman's comforts.
        set(hx0 + 2, G + 1, hz0 + 1, Blocks.BARREL);
        set(hx0 + 3, G + 1, hz0 + 1, Blocks.CRAFTING_TABLE);

        // The shaft itself, with a spiral stair winding down its sides.
        stone(MX - 3, bottom - 1, MZ - 3, MX + 3, G - 1, MZ + 3);
        // A room 11 by 11 and four blocks high at the foot, wider than the 7-by-7 stone column
        // above it.
        air(MX - 5, bottom, MZ - 5, MX + 5, bottom + 3, MZ + 5);
        fill(MX - 5, bottom - 1, MZ - 5, MX + 5, bottom - 1, MZ + 5, Blocks.DEEPSLATE_BRICKS);
        int[][] ring = spiralRing();
        // Only the 16 ring cells at distance 2 are cut, three blocks high over each step. The
        // 3-by-3 core and the band at distance 3 stay stone, so the stair is a tunnel coiling down
        // the column that revisits each cell every 16 steps.
        for (int i = 0; i < MINE_STEPS; i++) {
            int[] at = ring[i % ring.length];
            // This is the previous step's cell, wrapping to ring[15] for step 0, and the stair
            // faces it so it climbs back up. For example, step 1 at (-1, -2) with up at (-2, -2)
            // faces west.
            int[] up = ring[Math.floorMod(i - 1, ring.length)];
            int y = G - i;
            Direction facing = Direction.getApproximateNearest(up[0] - at[0], 0, up[1] - at[1]);
            set(MX + at[0], y, MZ + at[1], Build.stairs(Blocks.STONE_BRICK_STAIRS, facing));
            air(MX + at[0], y + 1, MZ + at[1], MX + at[0], y + 3, MZ + at[1]);
            if (i % 6 == 3) {
                // A wall torch points away from the block it hangs on. Cells on x = ±2 face inward
                // along x and the others along z, so every torch leans on the stone band at
                // distance 3.
                Direction in = Math.abs(at[0]) == 2 ? (at[0] > 0 ? Direction.WEST : Direction.EAST)
                        : (at[1] > 0 ? Direction.NORTH : Direction.SOUTH);
                set(MX + at[0], y + 2, MZ + at[1], Build.facing(Blocks.WALL_TORCH, in));
            }
        }

        // The galleries, to the west, north and south of the shaft foot.
        gallery(bottom, -1, 0);
        gallery(bottom, 0, -1);
        gallery(bottom, 0, 1);
        // A hanging lantern at the shaft bottom.
        set(MX, bottom + 3, MZ - 4, Build.hangingLantern(Blocks.LANTERN));
    }

    /**
     * These are the 16 border cells of a 5-by-5 square, in order: east along z = -2, south along x
     * = 2, west along z = 2, then north along x = -2. Every neighbouring pair, including ring[15]
     * (-2, -1) and ring[0] (-2, -2), differs by one block, so the spiral never jumps.
     */
    private static int[][] spiralRing() {
        int[][] ring = new int[16][];
        int n = 0;
        for (int x = -2; x < 2; x++) ring[n++] = new int[]{x, -2};
        for (int z = -2; z < 2; z++) ring[n++] = new int[]{2, z};
        for (int x = 2; x > -2; x--) ring[n++] = new int[]{x, 2};
        for (int z = 2; z > -2; z--) ring[n++] = new int[]{-2, z};
        return ring;
    }

    /** One mine gallery heading away from the shaft: a tunnel over rail,
     *  with ore in its walls and ceiling. */
    private void gallery(int bottom, int sx, int sz) {
        int length = 34;
        // Repeats weight the pick: of the 11 slots, iron has three, gold and redstone two each,
        // and the rest one.
        Block[] ores = {Blocks.DEEPSLATE_DIAMOND_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE,
                Blocks.DEEPSLATE_IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
                Blocks.DEEPSLATE_REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE, Blocks.DEEPSLATE_LAPIS_ORE,
                Blocks.DEEPSLATE_EMERALD_ORE, Blocks.DEEPSLATE_COPPER_ORE};
        // t starts at 6, the first block past the foot room's ±5 span. The plug goes at length + 1
        // = 35.
        for (int t = 6; t <= length; t++) {
            int cx = MX + sx * t, cz = MZ + sz * t;
            // Cross-section along the run.
            for (int w = -2; w <= 2; w++) {
                int x = cx + (sz != 0 ? w : 0), z = cz + (sx != 0 ? w : 0);
                for (int y = bottom - 1; y <= bottom + 3; y++) {
                    // Floor at bottom - 1 and ceiling at bottom + 3 surround a bore 3 wide and 3
                    // high. Ore replaces a wall or ceiling block on a hash remainder of 0 mod 5,
                    // never the floor.
                    boolean wall = Math.abs(w) == 2 || y == bottom - 1 || y == bottom + 3;
                    if (!wall) {
                        set(x, y, z, Blocks.AIR);
                    } else if (y != bottom - 1 && Build.hash(x, y, z) % 5 == 0) {
                        set(x, y, z, ores[(int) (Build.hash(x, y + 1, z) % ores.length)]);
                    } else {
                        set(x, y, z, Blocks.DEEPSLATE);
                    }
                }
            }
            set(cx, bottom, cz, Blocks.RAIL);
            // Torches along the run.
            if (t % 8 == 2) {
                Direction in = sx != 0 ? Direction.SOUTH : Direction.EAST;
                // At t = 10, 18, 26 and 34 the torch stands in the bore's edge column (w = -1) and
                // hangs on the wall at w = -2 behind it.
                int wx = cx + (sz != 0 ? -1 : 0), wz = cz + (sx != 0 ? -1 : 0);
                set(wx, bottom + 2, wz, Build.facing(Blocks.WALL_TORCH, in));
            }
        }
        // Each gallery ends in a deepslate plug, with a chest beside the end.
        int ex = MX + sx * (length + 1), ez = MZ + sz * (length + 1);
        fill(ex, bottom - 1, ez, ex, bottom + 3, ez, Blocks.DEEPSLATE);
        // The chest sits at t = 34 on the w = +1 side, opposite the torch, with its front turned
        // back toward the shaft.
        builder.chest(CX + MX + sx * length + (sz != 0 ? 1 : 0), bottom,
                CZ + MZ + sz * length + (sx != 0 ? 1 : 0),
                sx != 0 ? (sx < 0 ? Direction.EAST : Direction.WEST) : (sz < 0 ? Direction.SOUTH : Direction.NORTH),
                BuiltInLootTables.ABANDONED_MINESHAFT);
    }
}
