/*
 * Tests fire the double-barrel shotgun that Steve holds through Game.run and inspect the
 * ShotgunPellet entities it spawns. A listener registered once in start appends every loaded
 * pellet to the shared PELLETS list, and tests clear the list just before the shot they measure.
 * The clear helper opens a lane facing +z, summon finds the mob it creates, and blast chains a
 * cooldown wait, loading one shell, summoning a target and firing. Calls are spaced with "tick 6"
 * so that each use falls outside the gun's cooldown.
 */
package com.pelvavo.marauder.shotgun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The double-barrel shotgun loads shells, fires five pellets a barrel, each shell its effect. */
class ShotgunTest {
    /**
     * Never cleared automatically, so a test's counts include pellets from any earlier shot unless
     * the test clears the list first.
     */
    private static final List<ShotgunPellet> PELLETS = new ArrayList<>();
    private static ServerLevel level;
    private static ServerPlayer steve;

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
        ServerEntityEvents.ENTITY_LOAD.register((entity, at) -> {
            if (entity instanceof ShotgunPellet pellet) {
                PELLETS.add(pellet);
            }
        });
        // Every later "use" acts on this held shotgun.
        Game.run("join Steve", "give double_barrel_shotgun", "hold double_barrel_shotgun");
        steve = level.getServer().getPlayerList().getPlayerByName("Steve");
    }

    /** Fells the trees around x, 0 and stands Steve there, facing +z. */
    private static void clear(int x) {
        // Clears x ± 8, z -4 to 12, y 65 to 79. Standing at z 0.5 with yaw 0 and pitch 0 then
        // looks level along +z.
        for (int dx = -8; dx <= 8; dx++) {
            for (int z = -4; z <= 12; z++) {
                for (int y = 65; y < 80; y++) {
                    level.setBlock(new BlockPos(x + dx, y, z), Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
        Game.run("tp " + x + ".5 65 0.5 0 0");
    }

    private static Mob summon(String type, double x, double z) {
        Game.run("summon " + type + " " + x + " 65 " + z);
        // Searches a 0.2-wide box around the summon point. get(0) throws if the mob was not found.
        return level.getEntitiesOfClass(Mob.class, new AABB(x - 0.1, 65, z - 0.1, x + 0.1, 66, z + 0.1)).get(0);
    }

    /** Loads one shell of the type, fires it at a fresh mob four blocks ahead and returns the mob. */
    private static Mob blast(ShellType shell, String target) {
        // Leftover targets within 12 blocks are discarded so that they cannot absorb this shot's
        // pellets.
        level.getEntitiesOfClass(Mob.class, new AABB(steve.blockPosition()).inflate(12)).forEach(Mob::discard);
        // The first use loads the single shell that was just given.
        Game.run("tick 6", "give marauder:" + shell.id(), "use");
        // The target stands at Steve's x and z 4.5, four blocks ahead of his z 0.5.
        Mob mob = summon(target, steve.getX(), 4.5);
        PELLETS.clear();
        Game.run("use", "tick 3");
        return mob;
    }

    @Test
    void shotgunLoadsTwoShellsAndFiresFivePelletsPerBarrel() {
        clear(100);
        // With no shell to load, the use reports FAIL.
        assertTrue(Game.run("tick 6", "use").contains("FAIL"));
        // Three shells are given but only two are loaded, one per barrel.
        Game.run("give marauder:shotgun_shell 3", "use");
        assertEquals(2, steve.getMainHandItem().get(DataComponents.CHARGED_PROJECTILES).itemCopies().size());
        PELLETS.clear();
        Game.run("use");
        assertEquals(5, PELLETS.size());
        assertEquals(Set.of(PelletEffect.NONE), Set.copyOf(PELLETS.stream().map(ShotgunPellet::effect).toList()));
        // Each pellet's horizontal heading is atan2(vx, vz) in degrees, divided by 12 and rounded.
        // Five distinct buckets from -2 to 2 mean one pellet near each of -24°, -12°, 0°, 12° and
        // 24° around +z. For example, a pellet at 23° falls in bucket 2.
        Set<Long> fan = Set.copyOf(PELLETS.stream().map(p -> Math.round(
                Math.toDegrees(Math.atan2(p.getDeltaMovement().x, p.getDeltaMovement().z)) / 12.0)).toList());
        assertEquals(Set.of(-2L, -1L, 0L, 1L, 2L), fan);
        // The second barrel waits out the cooldown, then fires; an empty gun loads the last shell.
        Game.run("use");
        // The count is unchanged because the use came inside the cooldown.
        assertEquals(5, PELLETS.size());
        Game.run("tick 6", "use");
        assertEquals(10, PELLETS.size());
        Game.run("tick 6", "use");
        // Both barrels are spent, so the use loads the third shell, which is the last one left in
        // the inventory.
        assertEquals(1, steve.getMainHandItem().get(DataComponents.CHARGED_PROJECTILES).itemCopies().size());
        assertFalse(Game.run("inventory").contains("shotgun_shell"));
        // Fires that shell and waits out the cooldown, so the gun ends empty.
        Game.run("use", "tick 6");
    }

    @Test
    void eachShellGivesItsPelletsTheirEffect() {
        clear(200);
        // Each expected value is what remains of the skeleton's 20 health. The golden shell leaves
        // a skeleton at 10 but kills a piglin.
        assertEquals(10.0F, blast(ShellType.REGULAR, "skeleton").getHealth());
        assertTrue(blast(ShellType.INCENDIARY, "skeleton").isOnFire());
        assertEquals(0.0F, blast(ShellType.DIAMOND, "skeleton").getHealth());
        assertEquals(10.0F, blast(ShellType.GOLDEN, "skeleton").getHealth());
        assertEquals(0.0F, blast(ShellType.GOLDEN, "piglin").getHealth());
        assertEquals(5.0F, blast(ShellType.EXPLOSIVE, "skeleton").getHealth());
        blast(ShellType.ARCANE, "skeleton");
        // blast cleared PELLETS before firing, so the list holds only the arcane shot. All its
        // pellets share one effect drawn from four.
        Set<PelletEffect> rolled = Set.copyOf(PELLETS.stream().map(ShotgunPellet::effect).toList());
        assertEquals(1, rolled.size());
        assertTrue(Set.of(PelletEffect.FIRE, PelletEffect.LIGHTNING, PelletEffect.POISON, PelletEffect.DOUBLE)
                .containsAll(rolled), rolled.toString());
    }

    @Test
    void pelletsShredPlantsAndPunchLeavesUnlessTheConfigSparesThem() throws Exception {
        clear(300);
        Game.run("setblock 300 65 5 short_grass", "setblock 300 66 3 oak_leaves", "setblock 300 66 4 oak_leaves");
        // With shredding off, the leaves three blocks ahead survive the shot.
        Game.configure("{\"shotgunShredsPlants\": false}");
        Game.run("tick 6", "give marauder:shotgun_shell", "use", "use", "tick 3");
        assertTrue(level.getBlockState(new BlockPos(300, 66, 3)).is(Blocks.OAK_LEAVES));
        Game.configure("{\"shotgunShredsPlants\": true}");
        // With shredding on, a level shot clears both leaves blocks at eye height but passes over
        // the grass at y 65.
        Game.run("tick 6", "give marauder:shotgun_shell", "use", "use", "tick 3");
        assertTrue(level.getBlockState(new BlockPos(300, 66, 3)).isAir());
        assertTrue(level.getBlockState(new BlockPos(300, 66, 4)).isAir());
        assertTrue(level.getBlockState(new BlockPos(300, 65, 5)).is(Blocks.SHORT_GRASS));
        // Pitch 10 tilts the aim downward, so the pellets reach the grass, now that the leaves no
        // longer block the way.
        Game.run("tp 300.5 65 0.5 0 10", "tick 6", "give marauder:shotgun_shell", "use", "use", "tick 3");
        assertTrue(level.getBlockState(new BlockPos(300, 65, 5)).isAir());
    }
}
