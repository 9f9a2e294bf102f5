package com.pelvavo.marauder.kingdom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The castle itself — moat, curtain walls, corner towers, gatehouse, the keep with
 * its two upper storeys, the storeroom, stable, guardhouse, the village outside the
 * gate, and the ruined Nether gate beneath. Most coordinates are relative to
 * {@link #CX}/{@link #CZ}; {@link #set}/{@link #fill} add the offset.
 */
final class CastleBuilder {

    static final int CX = 5;
    static final int CZ = -320;

    private static final int G = 68;          // ground (courtyard) level
    private static final int Y = G + 1;       // first storey

    // Walls: a solid band from y=68 up to the battlements at WALL_TOP, four blocks thick.
    private static final int WX = 80;
    /**
     * The band covers |x| 77..80 and |z| 57..60, depths 0 to 3 from the outer face. The wall
     * stairs, gatehouse and corner towers are placed against those rows.
     */
    private static final int WZ = 60;
    private static final int WALL = 4;
    private static final int WALL_TOP = 81;

    // The keep.
    private static final int KX0 = -21, KX1 = 21, KZ0 = -56, KZ1 = -24;
    /**
     * FLOOR2 and FLOOR3 are the lowest air rows of their storeys. The plank decks sit one below,
     * at FLOOR2 - 1 and FLOOR3 - 1, so furniture, spawners and mobs go at FLOOR2 or FLOOR3 itself.
     */
    private static final int FLOOR2 = Y + 8;  // 77: floor of the library storey
    private static final int FLOOR3 = Y + 17; // 86: throne room floor
    private static final int KEEP_ROOF = 95;

    private final Build b;

    private CastleBuilder(Build b) {
        this.b = b;
    }

    /** Build the whole castle, then hand off to the dungeon depths. */
    static void build(Build b) {
        // Order matters: each step writes over what earlier ones placed where they overlap. The
        // gatehouse cuts through the wall band, and netherGateRuins() and ruins() cut into
        // finished buildings. The debris pass in ruins() reads what is already placed, so moving a
        // step changes the result.
        CastleBuilder c = new CastleBuilder(b);
        c.moat();
        c.courtyard();
        c.walls();
        c.cornerTowers();
        c.gatehouse();
        c.keep();
        c.storeroom();
        c.stable();
        c.guardhouse();
        c.village();
        c.netherGateRuins();
        c.ruins();
        c.infestation();
        CastleDepths.build(b);

        // The throne on the dais of the top storey of the keep.
        KingdomSites.throne = new BlockPos(CX, FLOOR3 + 2, CZ - 52);
        // The throne position above is kept by hand to match kingsSuite(). CZ - 52 is KZ0 + 4, the
        // row of the quartz stair seat, and FLOOR3 + 2 is the block above that seat at FLOOR3 + 1.
        // Yaw 0 faces south (+Z), away from the seat's back and down the red rug.
        KingdomSites.throneYaw = 0f;
    }

    // Castle-relative primitives.
    private void set(int dx, int y, int dz, BlockState s) {
        // Only x and z are shifted by CX/CZ; y passes through as an absolute height, so callers
        // give G, FLOOR2 and the like directly. Calls made straight on b skip this offset and must
        // add CX and CZ themselves.
        b.set(CX + dx, y, CZ + dz, s);
    }

    private void set(int dx, int y, int dz, Block block) {
        b.set(CX + dx, y, CZ + dz, block);
    }

    private void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        b.fill(CX + x0, y0, CZ + z0, CX + x1, y1, CZ + z1, block);
    }

    private void air(int x0, int y0, int z0, int x1, int y1, int z1) {
        b.air(CX + x0, y0, CZ + z0, CX + x1, y1, CZ + z1);
    }

    private void stone(int x0, int y0, int z0, int x1, int y1, int z1) {
        b.ruinFill(CX + x0, y0, CZ + z0, CX + x1, y1, CZ + z1);
    }

    private void chest(int dx, int y, int dz, Direction facing, ResourceKey<LootTable> table) {
        b.chest(CX + dx, y, CZ + dz, facing, table);
    }

    private static BlockState blueBanner(Direction facing) {
        return Build.facing(Blocks.WALL_BANNER.pick(DyeColor.BLUE), facing);
    }

    // ---------------------------------------------------------------------------------
    // The moat: a gravel-bottomed water ring, crossed by a stone bridge at the gate.

    private void moat() {
        // The moat is the ring between the box ±91 by ±71 and the box ±84 by ±64, that is |x|
        // 85..91 or |z| 65..71. This leaves ground at |x| 81..84 and |z| 61..64 outside the wall's
        // outer face.
        int outerX = 91;
        int outerZ = 71;
        int innerX = 84;
        int innerZ = 64;

        for (int x = -outerX; x <= outerX; x++) {
            for (int z = -outerZ; z <= outerZ; z++) {
                boolean water = Math.abs(x) <= outerX && Math.abs(z) <= outerZ
                        && !(Math.abs(x) <= innerX && Math.abs(z) <= innerZ);
                if (!water) {
                    continue;
                }
                // Bank cells are the outermost row (±91, ±71) and the innermost row of the ring
                // (±85, ±65). Each axis is tested on its own, so those rows also cross the corner
                // squares. Open water fills the five rows between.
                boolean bank = Math.abs(x) == outerX || Math.abs(z) == outerZ
                        || Math.abs(x) == innerX + 1 || Math.abs(z) == innerZ + 1;
                // Each column runs y 63..68. Water cells get a gravel bed at G - 5, water four
                // deep (64..67) and air at ground level; bank cells are stone from 64 up to G.
                for (int y = G - 5; y <= G; y++) {
                    if (y == G - 5) {
                        set(x, y, z, Blocks.GRAVEL);
                    } else if (bank) {
                        set(x, y, z, Build.ruinStone(x, y, z));
                    } else if (y <= G - 1) {
                        set(x, y, z, Blocks.WATER);
                    } else {
                        set(x, y, z, Blocks.AIR);
                    }
                }
                if (!bank && Build.hash(x, 0, z) % 23 == 0) {
                    set(x, G, z, Blocks.LILY_PAD);
                }
            }
        }

        // Bridge across the south side: stone bricks at ground level, walls along the rails.
        for (int z = outerZ - 8; z <= outerZ + 3; z++) {
            // Deck rows run z 63..74, from the gatehouse's outermost row, which gatehouse() later
            // overwrites, to three rows past the outer bank at 71.
            for (int x = -4; x <= 4; x++) {
                set(x, G, z, Math.abs(x) == 4 ? Build.ruinStone(x, G, z) : Blocks.STONE_BRICKS.defaultBlockState());
                if (Math.abs(x) == 4) {
                    set(x, G + 1, z, Blocks.STONE_BRICK_WALL);
                }
            }
            for (int x = -3; x <= 3; x++) {
                set(x, G - 1, z, Blocks.STONE_BRICKS);
            }
        }
        // The lanterns stand on the rail posts of row 64, the first row the gatehouse's masonry
        // leaves; on row 63 they would be buried.
        set(-4, G + 2, outerZ - 7, Build.hangingLantern(Blocks.LANTERN)
                .setValue(LanternBlock.HANGING, false));
        set(4, G + 2, outerZ - 7, Build.hangingLantern(Blocks.LANTERN)
                .setValue(LanternBlock.HANGING, false));
    }

    // ---------------------------------------------------------------------------------
    // The courtyard floor: cobble, brick and gravel paths, a fountain and trees.

    private void courtyard() {
        // Main path from the gate to the keep door.
        for (int z = KZ1; z <= WZ - 4; z++) {
            // The path runs from the keep's south wall row (KZ1 = -24) to WZ - 4 = 56, the last
            // row before the band. gatehouse() later repaves rows 53..56 under its tunnel.
            for (int x = -2; x <= 2; x++) {
                set(x, G, z, path(x, z));
            }
        }
        // Cross path east–west across the yard.
        for (int x = -48; x <= 48; x++) {
            for (int z = -2; z <= 2; z++) {
                set(x, G, z, path(x, z));
            }
        }
        // The fountain: a small raised basin in the middle of the yard.
        for (int x = -6; x <= 6; x++) {
            // The fountain is drawn after both paths, so it overwrites them at the centre. By
            // distance from the centre: up to 6.4 is paved, 4.4..5.4 is a raised rim, and up to
            // 4.4 is water over a brick floor at G - 1.
            for (int z = -6; z <= 6; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d <= 6.4) {
                    set(x, G, z, Blocks.STONE_BRICKS);
                }
                if (d <= 5.4 && d > 4.4) {
                    set(x, G + 1, z, Blocks.STONE_BRICKS);
                } else if (d <= 4.4) {
                    set(x, G, z, Blocks.WATER);
                    set(x, G - 1, z, Blocks.STONE_BRICKS);
                }
            }
        }
        // The column stands in the water at the centre cell and is capped at G + 5, with the
        // lantern on top.
        for (int y = G + 1; y <= G + 4; y++) {
            set(0, y, 0, Blocks.STONE_BRICK_WALL);
        }
        set(0, G + 5, 0, Blocks.CHISELED_STONE_BRICKS);
        set(0, G + 6, 0, Blocks.LANTERN);

        // Trees for colour.
        int[][] trees = {{-34, -16}, {34, -16}, {-30, 30}, {30, 30}, {-56, 40}, {-12, 40}, {12, 40}};
        // Tree positions are relative, but b.tree takes absolute coordinates.
        for (int[] t : trees) {
            b.tree(CX + t[0], G + 1, CZ + t[1]);
        }
    }

    private static BlockState path(int x, int z) {
        // For a non-negative hash, % 10 splits tiles 5 : 3 : 2 between cobblestone, bricks and
        // gravel. The 7 keeps this pattern apart from other hash uses at the same x and z.
        long h = Build.hash(x, 7, z) % 10;
        return h < 5 ? Blocks.COBBLESTONE.defaultBlockState()
                : h < 8 ? Blocks.STONE_BRICKS.defaultBlockState() : Blocks.GRAVEL.defaultBlockState();
    }

    // ---------------------------------------------------------------------------------
    // The curtain walls: four-block-thick faces with battlements and vines, two breaches,
    // and stairs up onto the walls.

    private void walls() {
        for (int x = -WX; x <= WX; x++) {
            for (int z = -WZ; z <= WZ; z++) {
                int dx = WX - Math.abs(x);
                int dz = WZ - Math.abs(z);
                // For (-78, 10): dx = 2 and dz = 50, so depth is 2 and the cell is in the band.
                int depth = Math.min(dx, dz);   // distance from the nearest outer face
                if (depth < WALL) {
                    // Solid in the wall band.
                    stone(x, G, z, x, WALL_TOP - 1, z);
                    // Only the outer row gets the block at WALL_TOP. The inner three rows stop at
                    // WALL_TOP - 1 = 80.
                    if (depth == 0) { // the crenellated top
                        set(x, WALL_TOP, z, Build.ruinStone(x, WALL_TOP, z));
                        // (x + z) & 1 picks a checkerboard of merlons and stays right for negative
                        // sums, where (x + z) % 2 would give -1. About one in nine of those is
                        // then left out.
                        if (((x + z) & 1) == 0 && Build.hash(x, WALL_TOP, z) % 9 != 0) {
                            set(x, WALL_TOP + 1, z, Build.ruinStone(x, WALL_TOP + 1, z));
                        }
                        // And every so often a gap in the outer face.
                        if ((Math.abs(x) + Math.abs(z)) % 7 == 0) {
                            // The gap is two high (y 74..75) and only in the outer row, so the
                            // rows behind stay solid.
                            air(x, WALL_TOP - 7, z, x, WALL_TOP - 6, z);
                        }
                        // Vines trailing down the outward face, by position.
                        if (Build.hash(x, 1, z) % 5 == 0) {
                            // dx < dz means the cell is nearer an east or west face. Where dx
                            // equals dz, at the corners, the vine goes north or south.
                            Direction out = dx < dz
                                    ? (x > 0 ? Direction.EAST : Direction.WEST)
                                    : (z > 0 ? Direction.SOUTH : Direction.NORTH);
                            // For a non-negative hash this gives 3 to 8 blocks, hanging from
                            // WALL_TOP - 2 = 79 downward, one block outside the face.
                            int len = 3 + (int) (Build.hash(x, 2, z) % 6);
                            // Setting the vine's face toward the wall, out.getOpposite(), makes it
                            // cling to the wall it hangs from.
                            for (int i = 0; i < len; i++) {
                                set(x + out.getStepX(), WALL_TOP - 2 - i, z + out.getStepZ(),
                                        Blocks.VINE.defaultBlockState().setValue(
                                                VineBlock.getPropertyForFace(out.getOpposite()), true));
                            }
                        }
                    }
                    // Lanterns at intervals on the inner face.
                    if (depth == WALL - 1 && (Math.abs(x) + Math.abs(z)) % 12 == 0) {
                        set(x, WALL_TOP - 8, z, Blocks.LANTERN);
                    }
                }
            }
        }

        // Breaches in the north and east walls.
        air(-40, FLOOR2, -WZ, -36, WALL_TOP + 1, -WZ + 3);
        // Both breaches cross all four band rows and reach WALL_TOP + 1, so merlons go too. The
        // north one is x -40..-36 from FLOOR2 = 77 up; the east one is z 22..26 from G + 8 = 76
        // up.
        air(WX - 3, G + 8, 22, WX, WALL_TOP + 1, 26);

        // Stairs from the courtyard up onto the west and east walls.
        for (int i = 0; i < 12; i++) {
            // The two-wide flights use the first columns inside the band, x -76..-75 and 75..76.
            // Twelve steps climb from G + 1 to G + 12 = 80, level with the top of the inner band
            // rows, each over a support at G + i. Stairs face the way they climb, as in the keep:
            // south up the west flight, north up the east one.
            stone(-WX + 4, G + i, -44 + i, -WX + 5, G + i, -44 + i); // support
            set(-WX + 4, G + 1 + i, -44 + i, Build.stairs(Blocks.STONE_BRICK_STAIRS, Direction.SOUTH));
            set(-WX + 5, G + 1 + i, -44 + i, Build.stairs(Blocks.STONE_BRICK_STAIRS, Direction.SOUTH));
            stone(WX - 5, G + i, 44 - i, WX - 4, G + i, 44 - i);
            set(WX - 5, G + 1 + i, 44 - i, Build.stairs(Blocks.STONE_BRICK_STAIRS, Direction.NORTH));
            set(WX - 4, G + 1 + i, 44 - i, Build.stairs(Blocks.STONE_BRICK_STAIRS, Direction.NORTH));
        }
    }

    // ---------------------------------------------------------------------------------
    // Corner towers: round and hollow, with a ladder up through the floors.

    private void cornerTowers() {
        // Each corner lies exactly on the wall's outer corner (±WX, ±WZ).
        int[][] corners = {{-WX, -WZ}, {WX, -WZ}, {-WX, WZ}, {WX, WZ}};
        for (int[] c : corners) {
            int cx = CX + c[0];
            int cz = CZ + c[1];
            b.roundTower(cx, cz, 9.4, 6.5, G, WALL_TOP + 12, 8,
                    Blocks.SPRUCE_PLANKS.defaultBlockState());
            // Doorway at the tower's inner side, and a window slit.
            int ix = -Integer.signum(c[0]);
            int iz = -Integer.signum(c[1]);
            // ix and iz point back toward the yard. For (-80, -60), ix = iz = 1 and c[1] + iz*4 -
            // iz is z -57, the band's inner row. The next cut spans x -74..-71 on that row, three
            // high.
            air(c[0] + ix * 7, G + 1, c[1] + iz * 4 - iz, c[0] + ix * 7, G + 3, c[1] + iz * 4 - iz);
            air(c[0] + ix * 6, G + 1, c[1] + iz * 3, c[0] + ix * 9, G + 3, c[1] + iz * 3);
            // Ladder holes through the floors.
            for (int f = 0; f < 3; f++) {
                // Holes at y 69, 77 and 85 in the tower's centre column; the ladder stands one
                // block north of it, at cz - 1.
                air(c[0], G + 1 + f * 8, c[1], c[0], G + 1 + f * 8, c[1]);
            }
            b.ladder(cx, G + 1, WALL_TOP + 12, cz - 1, Direction.SOUTH);
            // Hatch at the top, and a lantern inside.
            set(c[0], WALL_TOP + 12, c[1], Blocks.AIR.defaultBlockState());
            set(c[0], G + 4, c[1] + 2, Blocks.LANTERN);
            // A banner on the outward face.
            set(c[0] - ix * 10, WALL_TOP + 6, c[1], blueBanner(ix > 0 ? Direction.WEST : Direction.EAST));
        }
    }

    // ---------------------------------------------------------------------------------
    // The gatehouse: a tunnel through the south wall with twin flanking towers and a
    // portcullis.

    private void gatehouse() {
        // zn = 53 is four rows inside the band's inner row (57). zs = WZ + WALL - 1 = 63 is three
        // rows past the outer face, so the gatehouse projects both ways.
        int zn = WZ - 7;
        int zs = WZ + WALL - 1;

        // The next cut hollows this block, leaving two-block walls at x ±10..11 and one-block
        // walls at z 53 and 63.
        stone(-13 + 2, G, zn, 13 - 2, WALL_TOP + 7, zs);
        air(-9, G + 1, zn + 1, 9, WALL_TOP + 6, zs - 1);
        // Plank floor across the gatehouse's upper storey.
        fill(-9, WALL_TOP - 3, zn + 1, 9, WALL_TOP - 3, zs - 1, Blocks.SPRUCE_PLANKS);
        // The tunnel, and the portcullis: an iron-bar grille across the outer mouth.
        air(-3, G + 1, zn, 3, G + 7, zs);
        // The hollow already clears z 54..62, so the tunnel mainly opens the end walls at z 53 and
        // 63. The cobble floor then repaves the path and bridge rows it crosses.
        fill(-3, G, zn, 3, G, zs, Blocks.COBBLESTONE);
        // Bars fill only rows 74..75 at z 62, so the tunnel beneath them stays open.
        for (int x = -3; x <= 3; x++) {
            set(x, G + 7, zs - 1, Blocks.IRON_BARS);
            set(x, G + 6, zs - 1, Blocks.IRON_BARS);
        }
        // Battlements over the gatehouse.
        b.crenellate(CX - 11, CZ + zn, CX + 11, CZ + zs, WALL_TOP + 8);

        // Flanking towers on the outer face, each with a banner and a torch.
        for (int side = -1; side <= 1; side += 2) {
            b.roundTower(CX + side * 11, CZ + zs, 4.6, 2.5, G, WALL_TOP + 11, 9,
                    Blocks.SPRUCE_PLANKS.defaultBlockState());
            set(side * 6, WALL_TOP - 2, zs + 1, blueBanner(Direction.SOUTH));
            set(side * 4, G + 4, zs + 1, Build.facing(Blocks.WALL_TORCH, Direction.SOUTH));
        }

        // A ladder up through the upper floors. 13 - 5 is x 8, the ladder's column. These open the
        // plank floor at WALL_TOP - 3 and the roof at WALL_TOP + 7 first, so the ladder placed
        // after them keeps its rungs through both.
        air(13 - 5, WALL_TOP - 3, zn + 2, 13 - 5, WALL_TOP - 3, zn + 2);
        air(13 - 5, WALL_TOP + 7, zn + 2, 13 - 5, WALL_TOP + 7, zn + 2);
        b.ladder(CX + 8, G + 1, WALL_TOP + 7, CZ + zn + 2, Direction.SOUTH);
    }

    // ---------------------------------------------------------------------------------
    // The keep: three storeys with windows on every face, corner turrets, a tower on the
    // roof, and stairs between the floors.

    private void keep() {
        // Shell.
        stone(KX0, G, KZ0, KX1, KEEP_ROOF, KZ1);
        // This leaves walls two blocks thick and a solid roof at KEEP_ROOF = 95; the interior is x
        // -19..19, z -54..-26.
        air(KX0 + 2, G + 1, KZ0 + 2, KX1 - 2, KEEP_ROOF - 1, KZ1 - 2);

        // Floors: andesite at the ground, spruce and dark oak decks under the upper storeys.
        fill(KX0 + 2, G, KZ0 + 2, KX1 - 2, G, KZ1 - 2, Blocks.POLISHED_ANDESITE);
        // With decks at 76 and 85, the storeys have seven (69..75), eight (77..84) and nine
        // (86..94) air rows.
        fill(KX0 + 2, FLOOR2 - 1, KZ0 + 2, KX1 - 2, FLOOR2 - 1, KZ1 - 2, Blocks.SPRUCE_PLANKS);
        fill(KX0 + 2, FLOOR3 - 1, KZ0 + 2, KX1 - 2, FLOOR3 - 1, KZ1 - 2, Blocks.DARK_OAK_PLANKS);

        b.crenellate(CX + KX0, CZ + KZ0, CX + KX1, CZ + KZ0, KEEP_ROOF + 1);
        b.crenellate(CX + KX0, CZ + KZ1, CX + KX1, CZ + KZ1, KEEP_ROOF + 1);
        b.crenellate(CX + KX0, CZ + KZ0, CX + KX0, CZ + KZ1, KEEP_ROOF + 1);
        b.crenellate(CX + KX1, CZ + KZ0, CX + KX1, CZ + KZ1, KEEP_ROOF + 1);

        // Windows on all four faces, on every storey.
        for (int floor : new int[] {Y, FLOOR2, FLOOR3}) {
            // Windows sit at x -17, -12, ... 13 and at z -52 ... -32 below. Each is two high at
            // floor + 3..4 and two deep, to cross the wall.
            for (int x = -17; x <= 17; x += 5) {
                fill(x, floor + 3, KZ1 - 1, x, floor + 4, KZ1, Blocks.GLASS_PANE);
                fill(x, floor + 3, KZ0, x, floor + 4, KZ0 + 1, Blocks.GLASS_PANE);
            }
            for (int z = KZ0 + 4; z <= KZ1 - 4; z += 5) {
                fill(KX0, floor + 3, z, KX0 + 1, floor + 4, z, Blocks.GLASS_PANE);
                fill(KX1 - 1, floor + 3, z, KX1, floor + 4, z, Blocks.GLASS_PANE);
            }
        }

        // South door from the yard.
        air(-1, G + 1, KZ1 - 1, 1, G + 4, KZ1);
        // Doors go straight to b, so x is absolute here while z adds CZ. 4 and 6 are CX - 1 and CX
        // + 1 while CX is 5, the outer columns of the opening at relative x -1..1, and they do not
        // follow a change to CX.
        b.door(4, G + 1, CZ + KZ1, Blocks.SPRUCE_DOOR, Direction.SOUTH, false);
        b.door(6, G + 1, CZ + KZ1, Blocks.SPRUCE_DOOR, Direction.SOUTH, true);
        set(-3, G + 5, KZ1 + 1, blueBanner(Direction.SOUTH));
        set(3, G + 5, KZ1 + 1, blueBanner(Direction.SOUTH));

        // Corner turrets rising above the keep.
        int[][] keepCorners = {{KX0, KZ0}, {KX1, KZ0}, {KX0, KZ1}, {KX1, KZ1}};
        for (int[] c : keepCorners) {
            b.roundTower(CX + c[0], CZ + c[1], 3.6, 1.5, KEEP_ROOF - 6, KEEP_ROOF + 8, 7,
                    Blocks.SPRUCE_PLANKS.defaultBlockState());
        }

        // A square tower on the middle of the keep roof, with a flagpole.
        stone(-5, KEEP_ROOF, -45, 5, KEEP_ROOF + 16, -35);
        // The roof tower is eleven by eleven, x -5..5 and z -45..-35, with two-block walls, up to
        // 111. The plank top replaces that top layer inside the walls.
        air(-3, KEEP_ROOF + 1, -43, 3, KEEP_ROOF + 15, -37);
        b.crenellate(CX - 5, CZ - 45, CX + 5, CZ - 45, KEEP_ROOF + 17);
        b.crenellate(CX - 5, CZ - 35, CX + 5, CZ - 35, KEEP_ROOF + 17);
        b.crenellate(CX - 5, CZ - 45, CX - 5, CZ - 35, KEEP_ROOF + 17);
        b.crenellate(CX + 5, CZ - 45, CX + 5, CZ - 35, KEEP_ROOF + 17);
        // Plank floor at the top, and a ladder shaft up to it.
        fill(-3, KEEP_ROOF + 16, -43, 3, KEEP_ROOF + 16, -37, Blocks.SPRUCE_PLANKS);
        // This column at z -38, beside the ladder at z -39, opens the keep roof at 95 and the
        // plank top at 111.
        air(0, KEEP_ROOF, -38, 0, KEEP_ROOF + 16, -38);
        b.ladder(CX, KEEP_ROOF, KEEP_ROOF + 16, CZ - 39, Direction.SOUTH);
        set(0, KEEP_ROOF + 12, -34, blueBanner(Direction.SOUTH));
        fill(0, KEEP_ROOF + 18, -40, 0, KEEP_ROOF + 22, -40, Blocks.SPRUCE_FENCE);
        set(0, KEEP_ROOF + 20, -41, blueBanner(Direction.NORTH));

        // Stairs between the storeys.
        keepStairs();

        // The barracks, library and king's suite are furnished in the following methods.
        barracks();
        library();
        kingsSuite();
    }

    /** Stairs from the ground floor to the second storey, and on to the third. */
    private void keepStairs() {
        // A flight up the west side to the second storey, then one up the east side to the third.
        int xw = KX0 + 2;
        for (int i = 0; i < 8; i++) {
            int z = KZ1 - 4 - i;
            fill(xw, G + 1, z, xw + 1, G + 1 + i - 1, z, Blocks.SPRUCE_PLANKS); // bank
            set(xw, G + 1 + i, z, Build.stairs(Blocks.SPRUCE_STAIRS, Direction.NORTH));
            set(xw + 1, G + 1 + i, z, Build.stairs(Blocks.SPRUCE_STAIRS, Direction.NORTH));
            // The deck at FLOOR2 - 1 is opened over every row of the flight, from z -28 to -35, to
            // give headroom.
            air(xw, FLOOR2 - 1, z, xw + 1, FLOOR2 - 1, z); // stairwell through the floor
        }
        int xe = KX1 - 3;
        for (int i = 0; i < 9; i++) {
            int z = KZ1 - 4 - i;
            fill(xe, FLOOR2, z, xe + 1, FLOOR2 + i - 1, z, Blocks.DARK_OAK_PLANKS);
            set(xe, FLOOR2 + i, z, Build.stairs(Blocks.DARK_OAK_STAIRS, Direction.NORTH));
            set(xe + 1, FLOOR2 + i, z, Build.stairs(Blocks.DARK_OAK_STAIRS, Direction.NORTH));
            air(xe, FLOOR3 - 1, z, xe + 1, FLOOR3 - 1, z);
        }
        // The roof hole is at z -53, one row south of the ladder at KZ0 + 2 = -54, as on the roof
        // tower.
        air(xe, KEEP_ROOF, KZ0 + 3, xe, KEEP_ROOF, KZ0 + 3);

        // A ladder shaft from the third storey up through the roof.
        b.ladder(CX + xe, FLOOR3, KEEP_ROOF, CZ + KZ0 + 2, Direction.SOUTH);
    }

    /** Ground-level barracks: bunks, armoury nook, armour stands. */
    private void barracks() {
        // Bunk pairs start at x 17, z -51, every three rows down to z -39: row -52 at x 16..17 is
        // the Nether shaft's fenced rim. b.bed takes absolute coordinates.
        int x0 = KX1 - 4, z0 = KZ0 + 4;
        // Bunks along the east side.
        for (int z = z0 + 1; z <= z0 + 14; z += 3) {
            b.bed(CX + x0, G + 1, CZ + z, Blocks.BED.pick(DyeColor.RED), Direction.EAST);
            b.bed(CX + x0, G + 1, CZ + z + 1, Blocks.BED.pick(DyeColor.RED), Direction.EAST);
        }
        // More bunks along the north wall.
        for (int x = -14; x <= 6; x += 4) {
            b.bed(CX + x, G + 1, CZ + KZ0 + 3, Blocks.BED.pick(DyeColor.BLUE), Direction.NORTH);
        }
        // The armoury nook by the door.
        chest(-8, G + 1, KZ1 - 3, Direction.NORTH, BuiltInLootTables.VILLAGE_WEAPONSMITH);
        chest(8, G + 1, KZ1 - 3, Direction.NORTH, BuiltInLootTables.VILLAGE_ARMORER);
        set(-6, G + 1, KZ1 - 3, Blocks.SMITHING_TABLE);
        set(6, G + 1, KZ1 - 3, Blocks.GRINDSTONE);
        set(-4, G + 1, -40, Blocks.CRAFTING_TABLE);
        set(4, G + 1, -40, Blocks.BARREL);
        // A table, and armour stands.
        fill(-2, G + 1, -42, 2, G + 1, -38, Blocks.SPRUCE_PLANKS);
        for (int z = z0 + 2; z <= z0 + 22; z += 10) {
            b.creature(CX - 12, G + 1, CZ + z, EntityTypes.ARMOR_STAND);
        }
    }

    /** Second storey: the library — shelves on the walls, an enchanting nook, a desk. */
    private void library() {
        int f = FLOOR2;
        // Bookshelves along the north and west walls, three high with gaps on top.
        for (int x = KX0 + 2; x <= KX1 - 2; x++) {
            for (int y = f; y <= f + 2; y++) {
                if (Build.hash(x, y, 1) % 5 == 0 && y == f + 2) {
                    continue;
                }
                set(x, y, KZ0 + 2, Blocks.BOOKSHELF);
            }
        }
        // The west shelves stop at z -36 (KZ0 + 20), one row short of the stairwell that opens the
        // deck from z -35 to -28.
        for (int z = KZ0 + 3; z <= KZ0 + 20; z++) {
            for (int y = f; y <= f + 2; y++) {
                set(KX0 + 2, y, z, Blocks.BOOKSHELF);
            }
        }
        // A purple rug in the middle of the hall.
        for (int x = -6; x <= 6; x++) {
            for (int z = -46; z <= -34; z++) {
                set(x, f, z, Blocks.CARPET.pick(DyeColor.PURPLE));
            }
        }
        // A ring of shelves around the enchanting table, open to the south.
        for (int x = -2; x <= 2; x++) {
            // The rug is laid first, so the ring and table overwrite it. The ring is the edge of
            // the 5 by 5 square around the table at (0, -40), two blocks out, open at (0, -38).
            // The upper layer keeps shelves where |x| + |z + 40| is even, at the corners and side
            // centres.
            for (int z = -42; z <= -38; z++) {
                if (Math.abs(x) == 2 || Math.abs(z + 40) == 2) {
                    if (!(x == 0 && z == -38)) {
                        set(x, f, z, Blocks.BOOKSHELF);
                        set(x, f + 1, z, (Math.abs(x) + Math.abs(z + 40)) % 2 == 0 ? Blocks.BOOKSHELF : Blocks.AIR);
                    }
                }
            }
        }
        set(0, f, -40, Blocks.ENCHANTING_TABLE);
        set(0, f + 4, -40, Build.hangingLantern(Blocks.SOUL_LANTERN));
        set(-10, f, -46, Build.facing(Blocks.LECTERN, Direction.SOUTH));
        set(10, f, -46, Build.facing(Blocks.LECTERN, Direction.SOUTH));
        set(12, f, -50, Blocks.BREWING_STAND);
        set(13, f, -50, Blocks.CAULDRON);
        // Amethyst ornaments.
        set(-14, f, -50, Blocks.AMETHYST_BLOCK);
        set(-14, f + 1, -50, Blocks.AMETHYST_CLUSTER);
        set(14, f, -30, Blocks.AMETHYST_BLOCK);
        set(14, f + 1, -30, Blocks.END_ROD);
        // A desk with candles.
        fill(-12, f, -30, -8, f, -30, Blocks.DARK_OAK_PLANKS);
        set(-11, f + 1, -30, Blocks.DYED_CANDLE.pick(DyeColor.PURPLE));
        set(-9, f + 1, -30, Blocks.CANDLE);
        chest(-6, f, -51, Direction.SOUTH, BuiltInLootTables.STRONGHOLD_LIBRARY);
        chest(6, f, -51, Direction.SOUTH, BuiltInLootTables.STRONGHOLD_LIBRARY);
    }

    /** Third storey, around the throne room: the king's bed and treasury. */
    private void kingsSuite() {
        int f = FLOOR3;
        // A red rug runs down the throne room floor.
        for (int z = KZ0 + 6; z <= KZ1 - 4; z++) {
            for (int x = -1; x <= 1; x++) {
                set(x, f, z, Blocks.CARPET.pick(DyeColor.RED));
            }
        }
        // Throne dais at the north end: a deepslate step with a gold-trimmed quartz throne.
        fill(-3, f, KZ0 + 3, 3, f, KZ0 + 5, Blocks.POLISHED_DEEPSLATE);
        // The dais is the deepslate step at FLOOR3 on rows -53..-51. The gold back sits on -53,
        // and the quartz stair seat on -52 has its back to the north.
        fill(-1, f + 1, KZ0 + 3, 1, f + 1, KZ0 + 3, Blocks.GOLD_BLOCK);
        set(0, f + 1, KZ0 + 4, Build.stairs(Blocks.QUARTZ_STAIRS, Direction.NORTH));
        set(-1, f + 1, KZ0 + 4, Blocks.CARPET.pick(DyeColor.RED));
        set(1, f + 1, KZ0 + 4, Blocks.CARPET.pick(DyeColor.RED));
        set(0, f + 2, KZ0 + 3, Blocks.GOLD_BLOCK);
        // Twin banners over the throne, lanterns at the sides.
        set(-2, f + 3, KZ0 + 3, blueBanner(Direction.SOUTH));
        set(2, f + 3, KZ0 + 3, blueBanner(Direction.SOUTH));
        set(-4, f, KZ0 + 3, Blocks.LANTERN);
        set(4, f, KZ0 + 3, Blocks.LANTERN);

        // The king's bed on the east side, behind a dark oak partition.
        int x0 = 14, z0 = -50;
        b.bed(CX + x0, f, CZ + z0, Blocks.BED.pick(DyeColor.RED), Direction.NORTH);
        b.bed(CX + x0 + 1, f, CZ + z0, Blocks.BED.pick(DyeColor.RED), Direction.NORTH);
        fill(x0 + 3, f, z0 + 2, x0 + 3, f + 2, z0 + 6, Blocks.DARK_OAK_PLANKS);
        // A modest treasury: loot chests on the west side.
        chest(-12, f, -51, Direction.SOUTH, BuiltInLootTables.STRONGHOLD_CORRIDOR);
        chest(-10, f, -51, Direction.SOUTH, BuiltInLootTables.STRONGHOLD_CORRIDOR);
        chest(-14, f, -46, Direction.EAST, BuiltInLootTables.WOODLAND_MANSION);
        // A rug and a potted plant.
        fill(-14, f, -34, -10, f, -30, Blocks.CARPET.pick(DyeColor.RED));
        set(-12, f, -32, Blocks.POTTED_RED_TULIP);
    }

    // ---------------------------------------------------------------------------------
    // The storeroom — a long barn on the west side of the yard: barrels, hay, a chest.

    private void storeroom() {
        int x0 = -70, x1 = -48, z0 = -20, z1 = 6;
        // Stone rises to G + 2 and planks to G + 7, with log corner posts over the full height and
        // a hollow leaving one-block walls.
        stone(x0, G, z0, x1, G + 2, z1);                 // foundation
        fill(x0, G + 3, z0, x1, G + 7, z1, Blocks.SPRUCE_PLANKS);
        air(x0 + 1, G + 1, z0 + 1, x1 - 1, G + 7, z1 - 1);
        for (int x : new int[] {x0, x1}) {
            for (int z : new int[] {z0, z1}) {
                fill(x, G + 1, z, x, G + 7, z, Blocks.SPRUCE_LOG);
            }
        }
        b.gableRoofAlongX(CX + x0, CX + x1, CZ + z0, CZ + z1, G + 8,
                Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_PLANKS);
        // Double door on the east side, facing the yard.
        air(x1, G + 1, -2, x1, G + 3, 2);
        // Doors are at relative z -1 and 1, inside the five-wide opening at z -2..2.
        b.door(CX + x1, G + 1, CZ - 1, Blocks.SPRUCE_DOOR, Direction.EAST, false);
        b.door(CX + x1, G + 1, CZ + 1, Blocks.SPRUCE_DOOR, Direction.EAST, true);
        // Barrels along the west wall, hay bales, a chest.
        for (int z = z0 + 2; z <= z1 - 2; z += 2) {
            b.barrel(CX + x0 + 1, G + 1, CZ + z, BuiltInLootTables.VILLAGE_PLAINS_HOUSE);
            set(x0 + 1, G + 2, z, Blocks.BARREL);
        }
        fill(x0 + 4, G + 1, z0 + 1, x0 + 8, G + 2, z0 + 2, Blocks.HAY_BLOCK);
        chest(x0 + 10, G + 1, z1 - 1, Direction.NORTH, BuiltInLootTables.VILLAGE_PLAINS_HOUSE);
        set(x0 + 12, G + 5, -7, Build.hangingLantern(Blocks.LANTERN));
    }

    // ---------------------------------------------------------------------------------
    // The stable — opposite the storeroom, an open-fronted barn with stalls and a yard.

    private void stable() {
        int x0 = 48, x1 = 70, z0 = -24, z1 = -6;
        fill(x0, G, z0, x1, G, z1, Blocks.SPRUCE_PLANKS);
        for (int x = x0; x <= x1; x += 4) { // posts
            fill(x, G + 1, z0, x, G + 5, z0, Blocks.SPRUCE_LOG);
            fill(x, G + 1, z1, x, G + 5, z1, Blocks.SPRUCE_LOG);
        }
        // The back wall fills the whole z0 row after the posts, so only the front row at z1 keeps
        // log posts and stays open.
        fill(x0, G + 1, z0, x1, G + 5, z0, Blocks.SPRUCE_PLANKS); // back wall
        b.gableRoofAlongX(CX + x0, CX + x1, CZ + z0, CZ + z1, G + 6,
                Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_PLANKS);
        // Stalls with hay.
        for (int x = x0 + 2; x <= x1 - 2; x += 4) {
            set(x, G + 1, z0 + 1, Blocks.HAY_BLOCK);
            set(x + 1, G + 1, z0 + 1, Blocks.HAY_BLOCK);
            set(x, G + 2, z0 + 1, Blocks.HAY_BLOCK);
        }
        // Yard fence with a gate on the west side.
        for (int x = x0; x <= x1; x++) {
            set(x, G + 1, z1 + 18, Blocks.SPRUCE_FENCE);
        }
        // The fenced yard is z -5..12; the barn front at z -6 is its open side, and the gate is at
        // x 48, z 3.
        for (int z = z1 + 1; z <= z1 + 18; z++) {
            set(x0, G + 1, z, Blocks.SPRUCE_FENCE);
            set(x1, G + 1, z, Blocks.SPRUCE_FENCE);
        }
        set(x0, G + 1, z1 + 9, Blocks.SPRUCE_FENCE_GATE);
        // Horses and a donkey.
        b.creature(CX + 56, G + 1, CZ + 4, EntityTypes.HORSE);
        b.creature(CX + 62, G + 1, CZ + 6, EntityTypes.HORSE);
        b.creature(CX + 66, G + 1, CZ + 2, EntityTypes.HORSE);
        b.creature(CX + 60, G + 1, CZ - 15, EntityTypes.DONKEY);
    }

    // ---------------------------------------------------------------------------------
    // The guardhouse: a small watch post in the north-west corner of the yard.

    private void guardhouse() {
        int x0 = -66, x1 = -54, z0 = -54, z1 = -44;
        stone(x0, G, z0, x1, G + 6, z1);
        air(x0 + 1, G + 1, z0 + 1, x1 - 1, G + 5, z1 - 1);
        b.gableRoofAlongX(CX + x0, CX + x1, CZ + z0, CZ + z1, G + 7,
                Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_PLANKS);
        // CX - 60 is relative x -60, the middle of the front row x -66..-54, on the south wall at
        // z -44.
        b.door(CX - 60, G + 1, CZ + z1, Blocks.SPRUCE_DOOR, Direction.SOUTH, false);
        chest(x0 + 1, G + 1, z0 + 1, Direction.SOUTH, BuiltInLootTables.SIMPLE_DUNGEON);
        set(x0 + 3, G + 1, z0 + 1, Blocks.CRAFTING_TABLE);
        b.bed(CX + x1 - 2, G + 1, CZ + z0 + 1, Blocks.BED.pick(DyeColor.BLUE), Direction.NORTH);
        set(x0 + 6, G + 4, z1 - 5, Build.hangingLantern(Blocks.LANTERN));
    }

    // ---------------------------------------------------------------------------------
    // The village: cottages along a road leading out of the gate, with market stalls,
    // two gardens and a well.

    private void village() {
        // The road, leading away from the gate.
        for (int z = WZ + 15; z <= WZ + 150; z++) {
            // The road starts at WZ + 15 = 75, the row after the bridge's last row (74), and runs
            // to 210. About one tile in four is gravel.
            for (int x = -2; x <= 2; x++) {
                set(x, G, z, Build.hash(x, 3, z) % 4 == 0 ? Blocks.GRAVEL.defaultBlockState()
                        : Blocks.DIRT_PATH.defaultBlockState());
            }
        }

        // Cottages: alternating sides, with small variations.
        int[][] houses = {
                {-26, WZ + 24}, {16, WZ + 24}, {-34, WZ + 52}, {24, WZ + 48},
                {-22, WZ + 80}, {14, WZ + 76}, {38, WZ + 72}, {-46, WZ + 32},
        };
        // The index is also the wood variant: 0 spruce, 1 oak, 2 birch, repeating.
        for (int i = 0; i < houses.length; i++) {
            cottage(houses[i][0], houses[i][1], i);
        }

        // Market stalls beside the road.
        DyeColor[] canopies = {DyeColor.RED, DyeColor.BLUE, DyeColor.YELLOW, DyeColor.GREEN};
        int[][] stalls = {{-8, WZ + 36}, {6, WZ + 36}, {-8, WZ + 60}, {6, WZ + 60}};
        for (int i = 0; i < stalls.length; i++) {
            stall(stalls[i][0], stalls[i][1], canopies[i]);
        }

        // Two garden plots and a well.
        garden(-50, WZ + 60);
        garden(40, WZ + 92);
        well(-10, WZ + 100);

        // Villagers for colour.
        b.creature(CX - 4, G + 1, CZ + 100, EntityTypes.VILLAGER);
        b.creature(CX + 4, G + 1, CZ + 118, EntityTypes.VILLAGER);
        b.creature(CX - 20, G + 1, CZ + 130, EntityTypes.VILLAGER);
        b.creature(CX + 20, G + 1, CZ + 100, EntityTypes.VILLAGER);
        b.creature(CX, G + 1, CZ + 150, EntityTypes.IRON_GOLEM);
        b.creature(CX - 12, G + 1, CZ + 162, EntityTypes.CAT);
    }

    private void cottage(int dx, int dz, int variant) {
        int x0 = dx, x1 = dx + 8, z0 = dz, z1 = dz + 6;
        Block plank = variant % 3 == 0 ? Blocks.SPRUCE_PLANKS
                : variant % 3 == 1 ? Blocks.OAK_PLANKS : Blocks.BIRCH_PLANKS;
        fill(x0, G, z0, x1, G, z1, Blocks.COBBLESTONE);
        fill(x0, G + 1, z0, x1, G + 4, z1, plank);
        air(x0 + 1, G + 1, z0 + 1, x1 - 1, G + 4, z1 - 1);
        for (int x : new int[] {x0, x1}) {
            for (int z : new int[] {z0, z1}) {
                fill(x, G + 1, z, x, G + 4, z, Blocks.OAK_LOG);
            }
        }
        b.gableRoofAlongX(CX + x0, CX + x1, CZ + z0, CZ + z1, G + 5,
                Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_PLANKS);
        // Door facing the road (alternate sides face +X / -X depending on which row).
        boolean faceEast = dx < 0;
        // Cottages west of the road (negative dx) take the door on their east wall, toward the
        // road. For (-26, 84) the door is at x -18, z 87; for (16, 84) it is at x 16, facing west.
        int doorX = faceEast ? x1 : x0;
        air(doorX, G + 1, dz + 3, doorX, G + 2, dz + 3);
        b.door(CX + doorX, G + 1, CZ + dz + 3, Blocks.OAK_DOOR, faceEast ? Direction.EAST : Direction.WEST, false);
        // Windows each side.
        set(x0 + 4, G + 2, z0, Blocks.GLASS_PANE);
        set(x0 + 4, G + 2, z1, Blocks.GLASS_PANE);
        // Interior: bed, table, lantern.
        b.bed(CX + x0 + 2, G + 1, CZ + z0 + 1, Blocks.BED.pick(DyeColor.WHITE), Direction.SOUTH);
        set(x1 - 2, G + 1, z1 - 1, Blocks.CRAFTING_TABLE);
        set(x0 + 4, G + 4, dz + 3, Build.hangingLantern(Blocks.LANTERN));
        // Chimney.
        set(dx + 3, G + 7, dz + 3, Blocks.COBBLESTONE);
        set(dx + 3, G + 8, dz + 3, Blocks.CAMPFIRE);
    }

    private void stall(int dx, int dz, DyeColor canopy) {
        for (int x : new int[] {dx, dx + 4}) {
            for (int z : new int[] {dz, dz + 3}) {
                fill(x, G + 1, z, x, G + 3, z, Blocks.SPRUCE_FENCE);
            }
        }
        fill(dx, G + 4, dz, dx + 4, G + 4, dz + 3, Blocks.WOOL.pick(canopy));
        fill(dx + 1, G + 1, dz + 1, dx + 3, G + 1, dz + 1, Blocks.BARREL);
        set(dx + 2, G + 2, dz + 1, Blocks.MELON);
    }

    private void garden(int dx, int dz) {
        for (int x = dx; x <= dx + 8; x++) {
            for (int z = dz; z <= dz + 6; z++) {
                // Every plot is at most four blocks in x and three in z from the single water
                // block at (dx + 4, dz + 3). That keeps the whole plot within the four-block range
                // at which water hydrates farmland.
                BlockState soil = x == dx + 4 && z == dz + 3
                        ? Blocks.WATER.defaultBlockState()
                        : Blocks.FARMLAND.defaultBlockState().setValue(FarmlandBlock.MOISTURE, 7);
                set(x, G, z, soil);
                if (x != dx + 4 || z != dz + 3) {
                    Block crop = (x - dx) % 3 == 0 ? Blocks.CARROTS
                            : (x - dx) % 3 == 1 ? Blocks.WHEAT : Blocks.POTATOES;
                    set(x, G + 1, z, crop);
                }
            }
        }
    }

    private void well(int dx, int dz) {
        for (int x = dx; x <= dx + 4; x++) {
            for (int z = dz; z <= dz + 4; z++) {
                boolean rim = x == dx || x == dx + 4 || z == dz || z == dz + 4;
                fill(x, G - 4, z, x, G, z, rim ? Blocks.COBBLESTONE : Blocks.WATER);
            }
        }
        for (int x : new int[] {dx, dx + 4}) {
            for (int z : new int[] {dz, dz + 4}) {
                fill(x, G + 1, z, x, G + 3, z, Blocks.OAK_FENCE);
            }
        }
        fill(dx, G + 4, dz, dx + 4, G + 4, dz + 4, Blocks.COBBLESTONE_SLAB);
    }

    // ---------------------------------------------------------------------------------
    // The ruins: the broken north-east corner tower, breaches in the walls, rubble,
    // holes in the keep's floors and roof, cobwebs, and debris across the yard.

    private void ruins() {
        // The north-east corner tower, broken down to a stump.
        for (int x = -10; x <= 10; x++) {
            // North-east is +x and -z, so the stump is centred on the corner tower at (80, -60).
            // The radius-10 disc also lowers the wall band near that corner.
            for (int z = -10; z <= 10; z++) {
                if (x * x + z * z <= 100) {
                    // For a non-negative hash the tops run 75..80, and everything up to WALL_TOP +
                    // 14 = 95 is cleared.
                    int top = G + 7 + (int) (Build.hash(x, 0, z) % 6);
                    air(WX + x, top, -WZ + z, WX + x, WALL_TOP + 14, -WZ + z);
                }
            }
        }
        rubble(66, -50, 7);
        rubble(-38, -54, 4);

        // Breaches in the west and south walls, with rubble beneath.
        air(-WX, G + 7, 8, -WX + 3, WALL_TOP + 1, 13);
        air(28, G + 10, WZ - 3, 34, WALL_TOP + 1, WZ);
        rubble(-72, 10, 4);
        rubble(31, 52, 3);

        // Holes in the keep roof and floors.
        int[][] holes = {{-12, -48}, {9, -34}, {-4, -30}, {14, -46}};
        // The throne-room floor hole (-11..-10, -47..-46) lies partly under the first roof hole.
        // The library floor hole (8..9, -33..-32) lies partly under the second, with its fallen
        // blocks on the ground floor below.
        for (int[] h : holes) {
            air(h[0], KEEP_ROOF, h[1], h[0] + 2, KEEP_ROOF, h[1] + 1);
        }
        air(-11, FLOOR3 - 1, -47, -10, FLOOR3 - 1, -46);
        air(8, FLOOR2 - 1, -33, 9, FLOOR2 - 1, -32);
        set(8, G + 1, -33, Blocks.COBBLESTONE);
        set(9, G + 1, -32, Blocks.GRAVEL);

        // Webs in the corners under each keep ceiling.
        int[][] spots = {{-19, -53}, {17, -53}, {-19, -26}, {19, -26}};
        for (int floor : new int[] {Y, FLOOR2, FLOOR3}) {
            // The top air row of each storey: 75 under the deck at 76, 84 under the deck at 85,
            // and 94 under the roof.
            int top = floor == Y ? FLOOR2 - 2 : floor == FLOOR2 ? FLOOR3 - 2 : KEEP_ROOF - 1;
            for (int[] s : spots) {
                set(s[0], top, s[1], Blocks.COBWEB);
                if (Build.hash(s[0], floor, s[1]) % 2 == 0) {
                    set(s[0] + Integer.signum(-s[0]), top, s[1], Blocks.COBWEB);
                }
            }
        }

        // Webs in the storeroom and the guardhouse.
        for (int[] w : new int[][] {{-69, -19}, {-49, -19}, {-69, 5}, {-62, 5}}) {
            set(w[0], G + 6, w[1], Blocks.COBWEB);
        }
        set(-64, G + 4, -53, Blocks.COBWEB);

        // Debris scattered over the empty parts of the yard.
        for (int x = -72; x <= 72; x += 3) {
            for (int z = -20; z <= 52; z += 3) {
                // h < 8 out of 40 puts debris on about one grid point in five.
                long h = Build.hash(x, 11, z) % 40;
                // Debris goes only where b.get gives null both at ground level and one above, so
                // anything written earlier in build() is left alone; this relies on ruins()
                // running after those steps. The |x| > 3 and |z| > 3 test keeps it off the two
                // five-wide paths.
                if (Math.abs(x) > 3 && Math.abs(z) > 3 && b.get(CX + x, G + 1, CZ + z) == null
                        && b.get(CX + x, G, CZ + z) == null) {
                    if (h < 2) {
                        set(x, G + 1, z, Build.ruinStone(x, G + 1, z));
                    } else if (h < 4) {
                        set(x, G + 1, z, Blocks.STONE_BRICK_SLAB);
                    } else if (h < 6) {
                        set(x, G, z, Blocks.COARSE_DIRT);
                    } else if (h < 8) {
                        set(x, G + 1, z, Blocks.DEAD_BUSH);
                    }
                }
            }
        }
    }

    /** A pile of fallen stone, cobble and gravel. */
    private void rubble(int x, int z, int r) {
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > r) {
                    continue;
                }
                // For r = 7 at d = 0: round(4.2 + 0 or 1) gives 4 or 5; at d = 7 it gives 0 or 1.
                int height = (int) Math.round((r - d) * 0.6 + Build.hash(x + dx, 3, z + dz) % 2);
                for (int y = G + 1; y < G + 1 + height; y++) {
                    long h = Build.hash(x + dx, y, z + dz) % 6;
                    set(x + dx, y, z + dz,
                            h < 3 ? Build.ruinStone(x + dx, y, z + dz)
                                    : h < 5 ? Blocks.COBBLESTONE.defaultBlockState() : Blocks.GRAVEL.defaultBlockState());
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------
    // The infestation — so the castle isn't empty: spawners, and hostile mobs in the
    // keep, by the storeroom and on the walls.

    private void infestation() {
        // Spawners on the keep's ground floor, in the library, and by the storeroom.
        b.spawner(CX - 10, G + 1, CZ - 33, EntityTypes.ZOMBIE);
        b.spawner(CX + 11, FLOOR2, CZ - 31, EntityTypes.SKELETON);
        b.spawner(CX - 58, G + 1, CZ - 15, EntityTypes.SPIDER);

        // Mobs on each storey of the keep.
        int[][] zombies = {{-6, -46}, {6, -44}, {-14, -36}, {12, -30}, {0, -50}};
        int[][] skeletons = {{-8, -36}, {10, -44}, {-12, -50}};
        for (int[] z : zombies) {
            b.creature(CX + z[0], G + 1, CZ + z[1], EntityTypes.ZOMBIE);
        }
        for (int[] s : skeletons) {
            b.creature(CX + s[0], FLOOR2, CZ + s[1], EntityTypes.SKELETON);
        }
        b.creature(CX - 8, FLOOR3, CZ - 40, EntityTypes.SKELETON);
        b.creature(CX + 8, FLOOR3, CZ - 36, EntityTypes.ZOMBIE);

        // A pair of spiders by the storeroom, and skeletons on the walls.
        b.creature(CX - 62, G + 1, CZ - 8, EntityTypes.SPIDER);
        b.creature(CX - 54, G + 1, CZ, EntityTypes.SPIDER);
        b.creature(CX - WX, FLOOR2, CZ + 62, EntityTypes.SKELETON);
        b.creature(CX + WX, FLOOR2, CZ + 62, EntityTypes.SKELETON);
    }

    // ---------------------------------------------------------------------------------
    // The ruined Nether gate: a ladder shaft from the keep down to a guard room, a
    // corridor, and a volcanic cavern under the yard around a broken portal.

    private void netherGateRuins() {
        int wy = 30;
        // A ladder shaft down from the keep.
        int sx = 16, sz = -53;
        // The 2 by 2 shaft (x 16..17, z -53..-52) runs from y 30 up through the keep's andesite at
        // G. The four stone fills line it on every side.
        air(sx, wy, sz, sx + 1, G, sz + 1);
        stone(sx - 1, wy, sz - 1, sx + 2, G - 1, sz - 1);
        stone(sx - 1, wy, sz + 2, sx + 2, G - 1, sz + 2);
        stone(sx - 1, wy, sz, sx - 1, G - 1, sz + 1);
        stone(sx + 2, wy, sz, sx + 2, G - 1, sz + 1);
        // The fences that follow take three of the shaft's cells and leave (16, -53), the ladder's
        // column, open.
        b.ladder(CX + sx, wy, G, CZ + sz, Direction.SOUTH);
        // Top-side rim of the shaft.
        set(sx + 1, G + 1, sz, Blocks.SPRUCE_FENCE);
        set(sx + 1, G + 1, sz + 1, Blocks.SPRUCE_FENCE);
        set(sx, G + 1, sz + 1, Blocks.SPRUCE_FENCE);

        // The guard room at the foot of the shaft.
        int wx0 = sx - 6, wx1 = sx + 4, wz0 = sz - 2, wz1 = sz + 8;
        stone(wx0, wy - 1, wz0, wx1, wy + 5, wz1);
        air(wx0 + 1, wy, wz0 + 1, wx1 - 1, wy + 4, wz1 - 1);
        air(sx, wy, sz, sx + 1, wy + 4, sz + 1); // the shaft opens at the east end
        set(wx0 + 1, wy + 3, wz0 + 2, Build.facing(Blocks.WALL_TORCH, Direction.EAST));
        set(wx1 - 1, wy + 3, wz0 + 2, Build.facing(Blocks.WALL_TORCH, Direction.WEST));
        // Armour stands and a loot chest.
        b.creature(CX + wx0 + 2, wy, CZ + wz1 - 3, EntityTypes.ARMOR_STAND);
        b.creature(CX + wx1 - 2, wy, CZ + wz1 - 3, EntityTypes.ARMOR_STAND);
        chest(wx0 + 1, wy, wz1 - 1, Direction.EAST, BuiltInLootTables.SIMPLE_DUNGEON);

        // The iron door at the guard room's south end opens onto the corridor.
        int doorX = sx;
        air(doorX, wy, wz1, doorX, wy + 1, wz1);
        // An iron door cannot be opened by hand, so the buttons that follow go on both faces of
        // the south wall, at z -46 inside and z -44 outside. Both are one column east of the door
        // at x 16.
        b.door(CX + doorX, wy, CZ + wz1, Blocks.IRON_DOOR, Direction.SOUTH, false);
        // The button inside the guard room; the outer one follows the corridor below.
        set(doorX + 1, wy + 1, wz1 - 1, Build.facing(Blocks.STONE_BUTTON, Direction.NORTH)
                .setValue(ButtonBlock.FACE, AttachFace.WALL));

        // A corridor south to the cavern.
        int ax0 = doorX, az0 = wz1 + 1;
        stone(ax0 - 2, wy - 1, az0, ax0 + 2, wy + 4, -26);
        air(ax0 - 1, wy, az0, ax0 + 1, wy + 2, -26);
        // The outer button goes in only now: the corridor's first row, az0, is its cell, and the
        // fill and cut above would erase it.
        set(doorX + 1, wy + 1, wz1 + 1, Build.facing(Blocks.STONE_BUTTON, Direction.SOUTH)
                .setValue(ButtonBlock.FACE, AttachFace.WALL));
        for (int z = az0 + 2; z < -26; z += 5) {
            set(ax0 - 1, wy + 2, z, Build.facing(Blocks.WALL_TORCH, Direction.EAST));
        }

        // The cavern: a blackstone, basalt and magma shell around an open hall.
        int cx0 = -24, cx1 = 24, cz0 = -26, cz1 = 10;
        // The cavern is x -24..24, z -26..10, with air from y 22 to 39; its north edge is the
        // corridor's last row.
        int floor = 22;
        int roof = 40;
        for (int x = cx0; x <= cx1; x++) {
            for (int z = cz0; z <= cz1; z++) {
                for (int y = floor - 2; y <= roof + 1; y++) {
                    boolean shell = x == cx0 || x == cx1 || z == cz0 || z == cz1 || y <= floor - 1 || y >= roof;
                    long h = Build.hash(x, y, z) % 10;
                    BlockState s = h < 4 ? Blocks.BLACKSTONE.defaultBlockState()
                            : h < 7 ? Blocks.BASALT.defaultBlockState()
                            : h < 9 ? Blocks.STONE.defaultBlockState() : Blocks.MAGMA_BLOCK.defaultBlockState();
                    set(x, y, z, shell ? s : Blocks.AIR.defaultBlockState());
                }
            }
        }
        // Stairs down from the corridor into the cavern.
        air(ax0 - 1, wy - 8, -26, ax0 + 1, wy + 2, -26);
        // The cavern's north shell at z -26 overwrote the corridor's last row, so the cut above
        // reopens it at x 15..17, from the cavern floor at y 22 up to 32. The steps drop one block
        // per row south, from y 29 at z -25 to y 22 at z -18.
        for (int i = 0; i < 8; i++) {
            set(ax0 - 1, wy - 1 - i, -25 + i, Build.stairs(Blocks.POLISHED_BLACKSTONE_STAIRS, Direction.NORTH));
            set(ax0, wy - 1 - i, -25 + i, Build.stairs(Blocks.POLISHED_BLACKSTONE_STAIRS, Direction.NORTH));
            set(ax0 + 1, wy - 1 - i, -25 + i, Build.stairs(Blocks.POLISHED_BLACKSTONE_STAIRS, Direction.NORTH));
            air(ax0 - 1, wy - i, -25 + i, ax0 + 1, wy + 2 - i, -25 + i);
        }

        // Two lava channels across the floor, bridged below the stairs and in the middle.
        for (int x = cx0 + 1; x <= cx1 - 1; x++) {
            // The channels replace the top floor layer on rows -16/-15 and 1/2. x 15..17 bridges
            // them just past the foot of the stairs at z -18, and x -1..1 bridges both in the
            // middle.
            for (int z : new int[] {-16, -15, 1, 2}) {
                if (Math.abs(x - ax0) <= 1 || Math.abs(x) <= 1) {
                    set(x, floor - 1, z, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
                } else {
                    set(x, floor - 1, z, Blocks.LAVA.defaultBlockState());
                }
            }
        }
        // Central platform.
        fill(-5, floor, -10, 5, floor, -4, Blocks.POLISHED_BLACKSTONE_BRICKS);
        // The broken portal frame, patched with crying obsidian.
        fill(-1, floor + 1, -7, 2, floor + 1, -7, Blocks.OBSIDIAN);
        // The frame is four wide (x -1..2) and five tall (23..27) on row z -7, standing on the
        // raised platform.
        fill(-1, floor + 5, -7, 2, floor + 5, -7, Blocks.OBSIDIAN);
        fill(-1, floor + 1, -7, -1, floor + 5, -7, Blocks.OBSIDIAN);
        fill(2, floor + 1, -7, 2, floor + 5, -7, Blocks.OBSIDIAN);
        set(-1, floor + 5, -7, Blocks.CRYING_OBSIDIAN);
        set(2, floor + 2, -7, Blocks.CRYING_OBSIDIAN);
        set(-3, floor + 1, -9, Blocks.CRYING_OBSIDIAN);
        set(4, floor + 1, -5, Blocks.CRYING_OBSIDIAN);

        // Pillars with soul lanterns.
        for (int[] p : new int[][] {{-14, -20}, {14, -20}, {-14, 6}, {14, 6}, {-20, -6}, {20, -6}}) {
            fill(p[0], floor, p[1], p[0], roof - 1, p[1], Blocks.POLISHED_BLACKSTONE_BRICKS);
            set(p[0], roof - 4, p[1] + 1, Build.hangingLantern(Blocks.SOUL_LANTERN)
                    .setValue(LanternBlock.HANGING, false));
        }
        // Loot chest on the platform.
        chest(4, floor + 1, -9, Direction.WEST, BuiltInLootTables.RUINED_PORTAL);

        // The opening inside the portal frame, registered as the Nether gate.
        for (int x = 0; x <= 1; x++) {
            // Positions are absolute. The opening is x 0..1 by y floor + 2 to floor + 4 (24..26):
            // the two-by-three interior of the frame, whose sides are x -1 and 2 and whose bottom
            // and top are floor + 1 and floor + 5.
            for (int y = floor + 2; y <= floor + 4; y++) {
                KingdomSites.NETHER_GATE.add(new BlockPos(CX + x, y, CZ - 7));
            }
        }

        // A zombified piglin spawner in the cavern.
        b.spawner(CX - 18, floor, CZ - 20, EntityTypes.ZOMBIFIED_PIGLIN);
    }
}
