/*
 * Renders entities and items in a client frame of a kingdom world and checks what each renderer
 * submits, by matching regular expressions against the frame's text. Entities are summoned through
 * the console and known by the head their frame block starts with. One helper splits a frame into
 * per-entity blocks, and another asserts patterns within one block. The tests cover each mod
 * entity type against its renderer and textures, the golden trident item model, biome textures,
 * and states such as a crowned king, a woken mimic and a hermit's shotgun.
 */
package com.pelvavo.marauder.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelvavo.marauder.Game;
import com.pelvavo.marauder.artifact.ArtifactContent;
import com.pelvavo.marauder.creature.Woodland;
import com.pelvavo.marauder.hermit.HermitEntity;
import com.pelvavo.marauder.kingdom.KingEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.ClientFrame;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Every entity drawn by its own renderer in its state, and the golden trident item model. */
class MarauderClientTest {
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = Game.start("kingdom");
        level = server.overworld();
        // Steve is the only player joined, and later tests look him up by name.
        Game.run("join Steve");
    }

    /** Summons through the console; returns the entity's head in a frame ("marauder:type #id "). */
    private static String summon(String type, int x, int y, int z) {
        // Reads the type and numeric id from the console's summoned line.
        Matcher m = Pattern.compile("summoned (marauder:\\S+ #\\d+)").matcher(Game.run("summon marauder:" + type + " " + x + " " + y + " " + z));
        assertTrue(m.find());
        // The trailing space keeps a head like #1 from also matching #12.
        return m.group(1) + " ";
    }

    /** What a `render` frame drew for the entities whose head starts so: renderer lines and draws. */
    private static List<String> drawn(String frame, String head) {
        List<String> blocks = new ArrayList<>();
        // Splits at each newline not followed by a space, so a block is a head line plus its
        // indented lines.
        for (String block : frame.split("\n(?! )")) {
            if (block.startsWith(head)) {
                blocks.add(block);
            }
        }
        assertFalse(blocks.isEmpty(), head + " not drawn: " + frame);
        return blocks;
    }

    private static void assertDrew(String block, String... regexes) {
        for (String regex : regexes) {
            // find, not matches: each pattern may sit anywhere in the block.
            assertTrue(Pattern.compile(regex).matcher(block).find(), regex + " in " + block);
        }
    }

    @Test
    void everyEntityTypeIsDrawnByItsOwnRendererWithItsTexture() {
        // Each row gives the entity path, the simple name of its renderer class, and one or more
        // patterns its block must contain.
        String[][] expected = {
            {"marauder", "MarauderRenderer", "entity/marauder\\.png"},
            {"throwing_star", "ThrownItemRenderer", "item marauder:throwing_star .* scale 1\\.00"},
            {"crossbow_shot", "ThrownItemRenderer", "item minecraft:snowball"},
            {"shotgun_pellet", "ThrownItemRenderer", "item minecraft:iron_nugget .* scale 0\\.50 light 0/"},
            {"hermit", "HermitRenderer", "entity/hermit\\.png"},
            {"thrown_mjolnir", "MjolnirRenderer", "item marauder:mjolnir x1 fixed .* foil"},
            {"thrown_neptunes_trident", "NeptuneTridentRenderer", "model part texture marauder:textures/entity/golden_trident\\.png"},
            {"staff_fireball", "ThrownItemRenderer", "item minecraft:fire_charge .* scale 0\\.75 light 15/"},
            {"sentry_tower", "SentryRenderer", "block minecraft:observer", "item minecraft:crossbow x1 fixed"},
            {"spell_bolt", "SpellBoltRenderer", "item .* scale 0\\.50 light 15/"},
            {"meteor_swarm_pearl", "ThrownItemRenderer", "item marauder:meteor_swarm"},
            {"meteor", "ThrownItemRenderer", "item minecraft:fire_charge .* scale 3\\.00 light 15/"},
            {"king", "KingRenderer", "entity/king\\.png"},
            {"witch_king", "KingdomHumanoidRenderer", "entity/witch_king\\.png .* scale 1\\.10"},
            {"pirate", "KingdomHumanoidRenderer", "entity/pirate\\.png"},
            {"pirate_captain", "KingdomHumanoidRenderer", "entity/pirate_captain\\.png .* scale 1\\.05"},
            {"pirate_gunner", "KingdomHumanoidRenderer", "entity/pirate_gunner\\.png"},
            {"mummy", "MummyRenderer", "entity/mummy\\.png"},
            {"night_owl", "OwlRenderer", "model OwlModel texture marauder:textures/entity/night_owl/"},
            {"wood_golem", "WoodGolemRenderer", "texture marauder:textures/entity/wood_golem/"},
            {"mimic", "MimicRenderer", "model MimicModel texture marauder:textures/entity/mimic\\.png"},
            {"drake", "DrakeRenderer", "model DrakeModel texture marauder:textures/entity/drake/"},
        };
        Set<String> types = new TreeSet<>();
        // All entity types registered under the mod's namespace.
        BuiltInRegistries.ENTITY_TYPE.listElements().map(type -> type.key().identifier())
                .filter(id -> id.getNamespace().equals("marauder")).forEach(id -> types.add(id.getPath()));
        Set<String> listed = new TreeSet<>();
        List<String> heads = new ArrayList<>();
        Game.run("tp -160 80 -80");
        for (int i = 0; i < expected.length; i++) {
            listed.add(expected[i][0]);
            // Six per row, four blocks apart: entry 7 goes to x -166, z -81.
            heads.add(summon(expected[i][0], -170 + i % 6 * 4, 80, -85 + i / 6 * 4));
        }
        // A type added to the mod without a row here, or a row for no type, fails this check.
        assertEquals(types, listed, "every entity type of the mod");
        String frame = Game.run("render");
        for (int i = 0; i < expected.length; i++) {
            String block = drawn(frame, heads.get(i)).getFirst();
            // The block must mention a renderer, and its first line must end in a dot and the
            // expected class name.
            assertTrue(block.contains(" renderer ") && block.split("\n")[0].endsWith("." + expected[i][1]), block);
            // Patterns from the row's third entry on.
            assertDrew(block, List.of(expected[i]).subList(2, expected[i].length).toArray(String[]::new));
            Matcher texture = Pattern.compile("texture (\\S+?):(\\S+)").matcher(block);
            while (texture.find()) {
                // Each texture named in the block must exist as a resource under assets, namespace
                // first, then path.
                assertNotNull(getClass().getResource("/assets/" + texture.group(1) + "/" + texture.group(2)), block);
            }
        }
        // No entity in the frame failed to render.
        assertFalse(frame.contains("render failed"), frame);
    }

    @Test
    void neptunesTridentItemIsDrawnAsTheUprightGoldenTrident() {
        ItemStack trident = new ItemStack(ArtifactContent.NEPTUNE_TRIDENT);
        boolean[] upright = new boolean[1];
        RecordingSubmitNodeCollector out = new RecordingSubmitNodeCollector() {
            @Override
            public void submitModelPart(ModelPart part, PoseStack pose, Identifier texture, int light, int overlay, boolean foil) {
                // Keeps the result of the latest model part: negative Y and Z scale together mean
                // the pose was flipped.
                upright[0] = pose.last().pose().m11() < 0 && pose.last().pose().m22() < 0;
                super.submitModelPart(part, pose, texture, light, overlay, foil);
            }
        };
        ItemStackRenderState state = new ItemStackRenderState();
        // Renders once without glint and once with it into the same recorder.
        for (boolean glint : new boolean[] {false, true}) {
            trident.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, glint);
            ClientFrame.context().getItemModelResolver().updateForLiving(state, trident, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                    server.getPlayerList().getPlayerByName("Steve"));
            // Full light, 15 block and 15 sky, as 0xF000F0 packs it.
            state.submit(new PoseStack(), out, 0xF000F0, 0, 0);
        }
        // The two renders make four recorded lines; the second is the plain part at full light and
        // the fourth the foiled part.
        assertEquals(4, out.lines().size(), out.lines().toString());
        assertDrew(out.lines().get(0), "model special marauder:golden_trident base marauder:item/neptunes_trident");
        assertDrew(out.lines().get(1), "^model part texture marauder:textures/entity/golden_trident\\.png .*light 15/15 parts ");
        assertDrew(out.lines().get(3), "^model part texture marauder:textures/entity/golden_trident\\.png .* foil parts ");
        assertTrue(upright[0], "the entity model's Y and Z are flipped to stand it upright");
    }

    @Test
    void theHeldNeptunesTridentIsDrawnInFirstPersonAsTheGoldenTrident() {
        // Give and hold put the trident in Steve's main hand for the first-person draw.
        String frame = Game.run("give neptunes_trident", "hold neptunes_trident", "render");
        assertDrew(drawn(frame, "first person marauder:neptunes_trident").getFirst(),
                "item marauder:neptunes_trident x1 first_person_right_hand model special marauder:golden_trident",
                "model part texture marauder:textures/entity/golden_trident\\.png");
    }

    @Test
    void owlsGolemsAndDrakesWearTheWoodAndHideOfTheirBiome() {
        // Two spots with different surroundings: the first gives birch wood and a desert drake at
        // scale 1.25, the second spruce and a mountain drake.
        Game.run("tp 40 80 30");
        String[] birch = {summon("night_owl", 40, 80, 32), summon("wood_golem", 42, 80, 32), summon("drake", 44, 80, 32)};
        String frame = Game.run("render");
        assertDrew(drawn(frame, birch[0]).getFirst(), "entity/night_owl/birch\\.png");
        assertDrew(drawn(frame, birch[1]).getFirst(), "entity/wood_golem/birch\\.png");
        assertDrew(drawn(frame, birch[2]).getFirst(), "entity/drake/desert\\.png .* scale 1\\.25");
        Game.run("tp 112 80 8");
        String[] meadow = {summon("night_owl", 112, 80, 10), summon("wood_golem", 114, 80, 10), summon("drake", 116, 80, 10)};
        frame = Game.run("render");
        assertDrew(drawn(frame, meadow[0]).getFirst(), "entity/night_owl/spruce\\.png");
        assertDrew(drawn(frame, meadow[1]).getFirst(), "entity/wood_golem/spruce\\.png");
        assertDrew(drawn(frame, meadow[2]).getFirst(), "entity/drake/mountain\\.png");
        // Every woodland has both an owl and a golem texture, including those these spots never
        // reach.
        for (Woodland wood : Woodland.values()) {
            for (String kind : new String[] {"night_owl", "wood_golem"}) {
                assertNotNull(getClass().getResource("/assets/marauder/textures/entity/" + kind + "/" + wood.id() + ".png"), wood.id());
            }
        }
    }

    @Test
    void theCrownedKingTheWokenMimicAndTheHermitsShotgunShowOnTheModel() {
        // Setting the kingdom to 2 and calling the king places him at 5, 88, -372, where the box
        // finds him.
        String out = Game.run("/kingdom set 2", "/kingdom king");
        KingEntity king = level.getEntitiesOfClass(KingEntity.class, new AABB(5, 87, -373, 6, 89, -371)).getFirst();
        assertTrue(out.contains("The King is at 5, 88, -372."), out);
        String head = "marauder:king #" + king.getId() + " ";
        assertDrew(drawn(Game.run("tp 5 88 -369", "render"), head).getFirst(), "entity/king\\.png");
        // Handing the king the crown completes the quest and swaps his texture.
        out = Game.run("give marauder:royal_crown", "hold marauder:royal_crown", "interact marauder:king", "render");
        assertTrue(out.contains("Quest complete: The Royal Crown"), out);
        assertDrew(drawn(out, head).getFirst(), "entity/king_crowned\\.png");

        Game.run("tp 10 69 -200", "/hermit spawn shotgun");
        String mimic = summon("mimic", 12, 69, -204);
        HermitEntity hermit = level.getEntitiesOfClass(HermitEntity.class, new AABB(10, 69, -200, 11, 70, -199).inflate(4)).getFirst();
        String frame = Game.run("render");
        // A sleeping mimic hides its tongue and draws its lid unrotated.
        assertDrew(drawn(frame, mimic).getFirst(), "parts base tongue\\[hidden\\] lid$");
        // The hermit aims the shotgun with both arms raised to x -86.
        assertDrew(drawn(frame, "marauder:hermit #" + hermit.getId() + " ").getFirst(),
                "right_arm\\[x-86\\] left_arm\\[x-86\\]", "item marauder:double_barrel_shotgun x1 third_person_right_hand");
        out = Game.run("interact marauder:mimic", "render");
        // Once woken, the tongue shows and the lid rotates between 17 and 46 on x, the range the
        // pattern allows.
        assertDrew(drawn(out, mimic).getFirst(), "parts base tongue lid\\[x-(1[7-9]|[2-3]\\d|4[0-6])\\]$");
    }

    @Test
    void thrownTridentsGlintAndSpellBoltsTakeTheirLightAndSize() {
        // Thirty levels are added so the artifacts stay in hand; the trident is thrown after a
        // 12-tick draw and the rod of snow is used for one tick.
        Game.run("tp 10 71 -80", "/xp add Steve 30 levels", "give marauder:neptunes_trident", "hold marauder:neptunes_trident", "use 12",
                "give marauder:rod_of_snow", "hold marauder:rod_of_snow", "use 1");
        String frame = Game.run("give marauder:staff_of_fire", "hold marauder:staff_of_fire", "use 1", "render");
        assertDrew(drawn(frame, "marauder:thrown_neptunes_trident #").getFirst(), "golden_trident\\.png .* foil parts ");
        List<String> bolts = drawn(frame, "marauder:spell_bolt #");
        // Six spell bolts in all from the rod and the staff, each drawn either as a fire orb at
        // scale 1.2 with light 15, or as a snowball at half size with light 0.
        assertEquals(6, bolts.size(), frame);
        for (String bolt : bolts) {
            assertDrew(bolt, bolt.contains("fire_orb") ? "item marauder:fire_orb .* scale 1\\.20 light 15/"
                    : "item minecraft:snowball .* scale 0\\.50 light 0/");
        }
    }
}
