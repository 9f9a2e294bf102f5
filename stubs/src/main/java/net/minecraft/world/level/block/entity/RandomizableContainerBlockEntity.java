// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class RandomizableContainerBlockEntity extends BlockEntity implements Container, RandomizableContainer {
    protected final List<ItemStack> items;
    protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;
    protected int openCount;
    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }
    public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }
    public void setLootTableSeed(long seed) { lootTableSeed = seed; }
    public long getLootTableSeed() { return lootTableSeed; }
    public void unpackLootTable(Player player) {
        if (lootTable == null || !(level instanceof ServerLevel server)) return;
        LootTable table = LootTable.get(lootTable);
        lootTable = null;
        LootContext context = new LootContext(server).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition));
        if (player != null) context.withParameter(LootContextParams.THIS_ENTITY, player);
        table.fill(this, context, lootTableSeed);
    }
    public void startOpen(ContainerUser user) {
        if (user.getLivingEntity() instanceof Player player) unpackLootTable(player);
        openCount++;
    }
    public void stopOpen(ContainerUser user) { openCount = Math.max(0, openCount - 1); }
    public int getOpenCount() { return openCount; }
    public int getContainerSize() { return items.size(); }
    public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    public ItemStack getItem(int slot) { unpackLootTable(null); return items.get(slot); }
    public ItemStack removeItem(int slot, int count) { unpackLootTable(null); ItemStack s = items.get(slot).split(count); setChanged(); return s; }
    /**
     * Unlike the game, setItem neither unpacks a pending loot table nor trims the stack to the
     * slot limit, so a pending table is still unpacked on the next getItem or removeItem.
     */
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
}
