/*
 * Draws a sentry turret entity in two phases: extractRenderState fills a reusable State with the
 * turret's interpolated head angles and resolved block and item models, and submit lays those
 * models out with a PoseStack. The chassis is four cells, each a base block with a wall one block
 * above it. The head sits at a fixed height and is rotated by yaw, then pitch. Both crossbows are
 * submitted inside that same rotated pose, so they turn with the head. Two crossbow stacks, one
 * charged with an arrow and one empty, are created on the first extraction and then shared through
 * static fields by every turret.
 */
package com.pelvavo.marauder.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvavo.marauder.sentry.SentryTurret;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ObserverBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WallSide;

/** The sentry turret: a 2x2 wall chassis on base blocks, an observer head that turns to aim,
 *  and a crossbow on each side showing whether it is loaded. */
public class SentryRenderer extends EntityRenderer<SentryTurret, SentryRenderer.State> {

    /**
     * One display context, reused for every block model update made by this renderer.
     */
    private static final BlockDisplayContext CONTEXT = BlockDisplayContext.create();
    private static final float HEAD_SCALE = 0.8F;
    /**
     * Height of the head's pivot above the entity origin, above both the base layer (0 to 1) and
     * the wall layer (1 to 2).
     */
    private static final float HEAD_Y = 2.4F;
    private static final float BOW_SCALE = 0.85F;
    /** The four cells of the 2x2 wall chassis footprint, relative to the turret. */
    private static final int[][] CELLS = {{-1, -1}, {0, -1}, {-1, 0}, {0, 0}};

    /**
     * Null until the first extractRenderState. Only loadedBow is null-checked, so both stacks are
     * assigned together in that one block.
     */
    private static ItemStack loadedBow;
    private static ItemStack emptyBow;

    private final BlockModelResolver blockModelResolver;
    private final ItemModelResolver itemModelResolver;

    /**
     * Per-frame snapshot written by extractRenderState and read by submit. walls[i] belongs to
     * CELLS[i], so the two arrays must keep the same length and order.
     */
    public static class State extends EntityRenderState {
        final BlockModelRenderState base = new BlockModelRenderState();
        final BlockModelRenderState[] walls = {
                new BlockModelRenderState(), new BlockModelRenderState(),
                new BlockModelRenderState(), new BlockModelRenderState()};
        final BlockModelRenderState head = new BlockModelRenderState();
        final ItemStackRenderState leftBow = new ItemStackRenderState();
        final ItemStackRenderState rightBow = new ItemStackRenderState();
        float yaw;
        float pitch;
    }

    public SentryRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockModelResolver = context.getBlockModelResolver();
        this.itemModelResolver = context.getItemModelResolver();
        // 1.2 blocks reaches a little beyond the one-block half width of the 2x2 footprint, which
        // spans -1 to +1 on both axes.
        this.shadowRadius = 1.2F;
    }

    @Override public State createRenderState() {
        return new State();
    }

    @Override public void extractRenderState(SentryTurret turret, State state, float partialTicks) {
        super.extractRenderState(turret, state, partialTicks);
        // rotLerp takes the short way around the circle. For example, from 350 to 10 at
        // partialTicks 0.5 it gives 350 + 0.5 * 20 = 360, the same heading as 0, instead of
        // swinging back through 180.
        state.yaw = Mth.rotLerp(partialTicks, turret.yHeadRotO, turret.yHeadRot);
        state.pitch = turret.getXRot(partialTicks);
        this.blockModelResolver.update(state.base, turret.baseBlock(), CONTEXT);
        for (int i = 0; i < CELLS.length; i++) {
            // Each cell gets its own wall state, with sides joined toward its neighbours by
            // joined().
            this.blockModelResolver.update(state.walls[i], joined(turret.wallBlock(), CELLS[i][0], CELLS[i][1]), CONTEXT);
        }
        // The head: an observer facing south.
        this.blockModelResolver.update(state.head,
                Blocks.OBSERVER.defaultBlockState().setValue(ObserverBlock.FACING, Direction.SOUTH), CONTEXT);

        if (loadedBow == null) { // built once and shared by every turret
            emptyBow = new ItemStack(Items.CROSSBOW);
            loadedBow = new ItemStack(Items.CROSSBOW);
            // One charged arrow in CHARGED_PROJECTILES makes the crossbow's item model take its
            // charged look; emptyBow keeps the plain model.
            loadedBow.set(DataComponents.CHARGED_PROJECTILES,
                    ChargedProjectiles.ofNonEmpty(List.of(new ItemStack(Items.ARROW))));
        }
        // Slot 0 drives the left crossbow and slot 1 the right; the FIXED context renders each bow
        // like an item in a frame.
        this.itemModelResolver.updateForNonLiving(state.leftBow,
                turret.isLoaded(0) ? loadedBow : emptyBow, ItemDisplayContext.FIXED, turret);
        this.itemModelResolver.updateForNonLiving(state.rightBow,
                turret.isLoaded(1) ? loadedBow : emptyBow, ItemDisplayContext.FIXED, turret);
    }

    /** The wall each cell shows: the chosen wall with a post and low sides joining toward the
     *  other cells of the 2x2. */
    private static BlockState joined(BlockState wall, int x, int z) {
        // Any block with an EAST wall-side property is treated as a wall; the other properties set
        // below are assumed to exist alongside it.
        if (!wall.hasProperty(WallBlock.EAST)) return wall; // non-wall blocks are shown unchanged
        // The post is always raised. Cell (-1,-1) gets low EAST and SOUTH sides, pointing at cells
        // (0,-1) and (-1,0). Cell (0,0) gets WEST and NORTH, so every pair of neighbouring cells
        // meets.
        return wall
                .setValue(WallBlock.UP, true)
                .setValue(x < 0 ? WallBlock.EAST : WallBlock.WEST, WallSide.LOW)
                .setValue(z < 0 ? WallBlock.SOUTH : WallBlock.NORTH, WallSide.LOW);
    }

    @Override public void submit(State state, PoseStack pose, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        int light = state.lightCoords;

        // The body: a base block per cell with its wall one block above.
        for (int i = 0; i < CELLS.length; i++) {
            // Push and pop per cell so each translate starts from the entity origin instead of
            // accumulating across cells.
            pose.pushPose();
            pose.translate(CELLS[i][0], 0.0F, CELLS[i][1]);
            state.base.submit(pose, nodeCollector, light, OverlayTexture.NO_OVERLAY, state.outlineColor);
            // Applied after the base is submitted, so the wall lands one block above that cell's
            // base.
            pose.translate(0.0F, 1.0F, 0.0F);
            state.walls[i].submit(pose, nodeCollector, light, OverlayTexture.NO_OVERLAY, state.outlineColor);
            pose.popPose();
        }

        // The head: the observer on top of the chassis, turned by yaw and pitch.
        pose.pushPose();
        pose.translate(0.0F, HEAD_Y, 0.0F);
        // Yaw is negated so the head turns the same way as the entity's yaw, whose sign runs
        // opposite to a positive Y-axis rotation.
        pose.mulPose(Axis.YP.rotationDegrees(-state.yaw));
        // Pitch is applied after yaw, so the head tilts about its own turned sideways axis rather
        // than the world X axis.
        pose.mulPose(Axis.XP.rotationDegrees(state.pitch));
        // Inner pose so the scale and centring affect only the observer. The bows below still use
        // the unscaled, rotated head pose.
        pose.pushPose();
        pose.scale(HEAD_SCALE, HEAD_SCALE, HEAD_SCALE);
        // Block models span 0 to 1. Shifting by -0.5 after scaling centres the 0.8-block cube on
        // the pivot, so it rotates about its middle.
        pose.translate(-0.5F, -0.5F, -0.5F);
        state.head.submit(pose, nodeCollector, light, OverlayTexture.NO_OVERLAY, state.outlineColor);
        pose.popPose();

        // A crossbow on each side of the head, turning with it.
        submitBow(state.leftBow, 0.55F, pose, nodeCollector, state);
        submitBow(state.rightBow, -0.55F, pose, nodeCollector, state);
        // Closes the head pose, so the superclass draws from the entity origin.
        pose.popPose();

        super.submit(state, pose, nodeCollector, cameraRenderState);
    }

    /**
     * Draws one crossbow relative to the current head pose. The caller must already have pushed
     * the yaw and pitch rotation.
     */
    private static void submitBow(ItemStackRenderState bow, float side, PoseStack pose,
                                  SubmitNodeCollector nodeCollector, State state) {
        pose.pushPose();
        // The translation comes before scaling, so these offsets are in unscaled head-space
        // blocks.
        pose.translate(side, 0.05F, 0.1F);
        // Turns the bow a quarter turn about Y, then tilts it 45 degrees about Z, before the 0.85
        // scale.
        pose.mulPose(Axis.YP.rotationDegrees(-90.0F));
        pose.mulPose(Axis.ZP.rotationDegrees(-45.0F));
        pose.scale(BOW_SCALE, BOW_SCALE, BOW_SCALE);
        bow.submit(pose, nodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        pose.popPose();
    }
}
