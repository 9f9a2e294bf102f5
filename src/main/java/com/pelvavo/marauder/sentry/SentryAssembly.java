package com.pelvavo.marauder.sentry;

import com.pelvavo.marauder.MarauderMod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sentry towers assemble themselves: put the parts in a chest standing on a
 * tower frame and close it, and the frame turns into a turret (see
 * {@link com.pelvavo.marauder.mixin.ChestBlockEntityMixin} for the close hook).
 *
 *  - Parts (in one chest): 2 crossbows, 10 redstone, 10 lapis lazuli and
 *    1 observer.
 *  - Frame: a 2x2 of sentry_walls blocks on top of a 2x2 of sentry_base
 *    blocks, with the chest standing on one of the wall blocks.
 *  - Missing parts are named to the player who closed the chest.
 */
public final class SentryAssembly {
    /** Part -> required count, checked when the chest closes. */
    private static final Map<Item, Integer> PARTS = new LinkedHashMap<>();
    static {
        // Insertion order fixes the order in which missing parts are listed to the player.
        PARTS.put(Items.CROSSBOW, 2);
        PARTS.put(Items.REDSTONE, 10);
        PARTS.put(Items.LAPIS_LAZULI, 10);
        PARTS.put(Items.OBSERVER, 1);
    }

    private record Closed(ServerLevel level, BlockPos chest, ServerPlayer player) {}
    /**
     * The chest-close hook fills this on the server thread, and the end-of-tick handler drains it.
     */
    private static final List<Closed> PENDING = new ArrayList<>();

    private SentryAssembly() {}

    /** Called when a chest finishes closing; assembly is attempted on the next server tick. */
    public static void onChestClosed(ServerLevel level, BlockPos chest, ServerPlayer player) {
        // immutable() keeps the queued position from changing after this call.
        PENDING.add(new Closed(level, chest.immutable(), player));
    }

    static void tick(MinecraftServer server) {
        if (PENDING.isEmpty()) {
            return;
        }
        // The list is copied and cleared before use, so closes queued during assembly wait for the
        // next drain instead of changing the list mid-loop.
        List<Closed> closed = new ArrayList<>(PENDING);
        PENDING.clear();
        for (Closed c : closed) {
            tryAssemble(c.level, c.chest, c.player);
        }
    }

    /** The lowest x/z corner of the wall layer of a complete frame under {@code chest}, or null if there is none. */
    static BlockPos findFrame(ServerLevel level, BlockPos chest) {
        // The chest must stand directly on a wall block.
        BlockPos wall = chest.below();
        if (!level.getBlockState(wall).is(SentryContent.SENTRY_WALLS)) {
            return null;
        }
        // Tries the four 2x2 squares that contain that wall block, in the order (-1,-1), (-1,0),
        // (0,-1), (0,0), and returns the first complete one.
        for (int dx = -1; dx <= 0; dx++) {
            for (int dz = -1; dz <= 0; dz++) {
                BlockPos corner = wall.offset(dx, 0, dz);
                if (isFrame(level, corner)) {
                    return corner;
                }
            }
        }
        return null;
    }

    private static boolean isFrame(ServerLevel level, BlockPos wallCorner) {
        for (int x = 0; x < 2; x++) {
            for (int z = 0; z < 2; z++) {
                BlockPos wall = wallCorner.offset(x, 0, z);
                if (!level.getBlockState(wall).is(SentryContent.SENTRY_WALLS)
                        || !level.getBlockState(wall.below()).is(SentryContent.SENTRY_BASE)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void tryAssemble(ServerLevel level, BlockPos chestPos, ServerPlayer player) {
        // Checked again because the chest may have been broken or replaced since it closed.
        if (!level.getBlockState(chestPos).is(Blocks.CHEST)
                || !(level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest)) {
            return;
        }
        BlockPos corner = findFrame(level, chestPos);
        if (corner == null) {
            return;
        }
        List<String> missing = missingParts(chest);
        // When anything is short, nothing is taken or destroyed. One crossbow and one observer
        // short gives "1 crossbow, 1 observer".
        if (!missing.isEmpty()) {
            player.sendOverlayMessage(Component.literal("This sentry tower still needs "
                            + String.join(", ", missing) + ".")
                    .withStyle(ChatFormatting.YELLOW));
            return;
        }
        // Parts are taken before the chest is destroyed, so only extra items remain in it.
        consumeParts(chest);

        // Take the materials; the turret keeps the look of what it came from.
        BlockState base = level.getBlockState(corner.below());
        // Both states are read before destruction, and only from the corner column, so the whole
        // turret uses one base look and one wall look.
        BlockState wall = level.getBlockState(corner);
        // false means the chest and frame blocks do not drop as items.
        level.destroyBlock(chestPos, false);
        for (int x = 0; x < 2; x++) {
            for (int z = 0; z < 2; z++) {
                level.destroyBlock(corner.offset(x, 0, z), false);
                level.destroyBlock(corner.offset(x, -1, z), false);
            }
        }
        SentryTurret turret = SentryContent.SENTRY.create(level, EntitySpawnReason.TRIGGERED);
        if (turret == null) {
            return;
        }
        // Corner +1 on x and z is the centre of the 2x2. Y - 1 is the base layer, so the turret
        // stands where the frame stood, facing the player's yaw.
        turret.snapTo(corner.getX() + 1.0, corner.getY() - 1, corner.getZ() + 1.0,
                player.getYRot(), 0.0F);
        turret.setYHeadRot(player.getYRot());
        turret.setMaterials(base, wall);
        level.addFreshEntity(turret);
        level.playSound(null, turret.getX(), turret.getY() + 1.5, turret.getZ(),
                SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.8F, 1.2F);
        level.playSound(null, turret.getX(), turret.getY() + 2.5, turret.getZ(),
                SoundEvents.CROSSBOW_LOADING_END.value(), SoundSource.BLOCKS, 1.0F, 1.0F);
        player.sendOverlayMessage(Component.literal("Sentry tower assembled.").withStyle(ChatFormatting.GREEN));
        MarauderMod.LOGGER.info("{} assembled a sentry tower at {}", player.getName().getString(), turret.blockPosition());
    }

    private static List<String> missingParts(Container chest) {
        List<String> missing = new ArrayList<>();
        for (Map.Entry<Item, Integer> part : PARTS.entrySet()) {
            // Counts are summed over all slots. A surplus gives shortBy <= 0 and is not listed.
            int shortBy = part.getValue() - count(chest, part.getKey());
            if (shortBy > 0) {
                missing.add(shortBy + " " + new ItemStack(part.getKey()).getHoverName().getString().toLowerCase());
            }
        }
        return missing;
    }

    private static int count(Container chest, Item item) {
        int total = 0;
        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
            ItemStack stack = chest.getItem(slot);
            if (stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    private static void consumeParts(Container chest) {
        for (Map.Entry<Item, Integer> part : PARTS.entrySet()) {
            int left = part.getValue();
            // Stacks are drained in slot order until the required count is met. missingParts has
            // already confirmed there is enough.
            for (int slot = 0; slot < chest.getContainerSize() && left > 0; slot++) {
                ItemStack stack = chest.getItem(slot);
                if (stack.is(part.getKey())) {
                    int take = Math.min(left, stack.getCount());
                    stack.shrink(take);
                    left -= take;
                }
            }
        }
        // Marks the chest as changed after its stacks were shrunk in place.
        chest.setChanged();
    }
}
