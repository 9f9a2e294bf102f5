// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Each block's id is its state-map key order; the stub builds its own state cache through stateFor
 * instead of using the game's precomputed state list.
 */
public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_ALL = 3;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private static final Map<BlockState, Integer> IDS = new HashMap<>();
    private BlockState defaultBlockState;
    private Holder.Reference<Block> holder;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        stateDefinition = builder.create();
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : stateDefinition.getProperties()) values.put(p, p.getPossibleValues().get(0));
        defaultBlockState = stateFor(values);
    }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public Holder.Reference<Block> builtInRegistryHolder() {
        if (holder == null) { Identifier id = BuiltInRegistries.BLOCK.getKey(this); if (id != null) holder = BuiltInRegistries.BLOCK.get(ResourceKey.create(Registries.BLOCK, id)).orElse(null); }
        return holder;
    }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public synchronized BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> new BlockState(this, v));
    }
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public float getExplosionResistance() { return properties.explosionResistance; }
    public boolean hasLootTable() { return !properties.noLoot; }
    public static List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        List<ItemStack> out = new ArrayList<>();
        Block b = state.getBlock();
        if (!b.hasLootTable() || state.isAir()) return out;
        // DROPS is a hook of this stub only; when it is set, it replaces every loot-table lookup
        // below.
        if (DROPS != null) return DROPS.drops(state, level, pos, be, breaker, tool);
        Identifier id = BuiltInRegistries.BLOCK.getKey(b);
        LootTable table = Registry.forKey(Registries.LOOT_TABLE).getValue(Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
        if (table != null && level instanceof ServerLevel sl)
            return table.getRandomItems(new LootContext(sl).withParameter(LootContextParams.THIS_ENTITY, breaker).withParameter(LootContextParams.TOOL, tool), 0);
        // When no loot table is found, this stub still drops one of the block's item; in the game,
        // a missing table drops nothing.
        Item item = b.asItem() != Items.AIR ? b.asItem() : Items.byId(id);
        if (item != Items.AIR) out.add(new ItemStack(item));
        return out;
    }
    public interface DropSource { List<ItemStack> drops(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool); }
    public static DropSource DROPS;
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel sl && sl.getGameRules().get(GameRules.BLOCK_DROPS)) for (ItemStack s : getDrops(state, level, pos, be, breaker, tool)) popResource(level, pos, s);
    }
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        ItemEntity e = new ItemEntity(level, pos.getX() + 0.25 + level.random.nextDouble() * 0.5, pos.getY() + 0.25 + level.random.nextDouble() * 0.5, pos.getZ() + 0.25 + level.random.nextDouble() * 0.5, stack);
        e.setPickUpDelay(10);
        level.addFreshEntity(e);
    }
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity be, ItemStack tool) {
        // Unlike the game, no block-mined statistic is awarded before the exhaustion and the
        // drops.
        player.causeFoodExhaustion(0.005F);
        dropResources(state, level, pos, be, player, tool);
    }
    @Override public Item asItem() {
        Item item = Item.byBlock(this);
        Identifier id = item == null ? BuiltInRegistries.BLOCK.getKey(this) : null;
        if (id != null) item = Items.byId(id);
        return item == null ? Items.AIR : item;
    }
    public FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    /**
     * Ids are handed out on first request from 1 upward, so they follow call order rather than the
     * game's fixed registry order; null still gives 0.
     */
    public static synchronized int getId(BlockState state) { return state == null ? 0 : IDS.computeIfAbsent(state, s -> IDS.size() + 1); }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
