// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    public static final Codec<BlockState> CODEC = Codec.of(BlockState::encode, BlockState::decode);
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }
    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { Holder.Reference<Block> h = owner.builtInRegistryHolder(); return h != null && h.is(tag); }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.getValueClass().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        if (values.get(p).equals(value)) return this;
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return owner.stateFor(m);
    }
    public boolean isAir() { return owner.properties.isAir; }
    public boolean canBeReplaced() { return owner.properties.replaceable || isAir(); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }
    /**
     * Any block with collision gets a full cube here. The game asks the block for its own shape,
     * so slabs, stairs and fences differ from this stub.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.properties.hasCollision ? Shapes.block() : Shapes.empty(); }
    /**
     * This is true for every block with collision. The game instead checks that the block's real
     * collision shape fills the whole cube.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return owner.properties.hasCollision; }
    /**
     * The face and position are ignored here. The game tests that face of the block's shape, so a
     * slab's side or a fence need not count as sturdy.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return owner.properties.hasCollision; }
    public boolean isRandomlyTicking() { return owner.properties.randomTicks; }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(this); }
    public SoundType getSoundType() { return owner.properties.soundType; }
    public FluidState getFluidState() {
        return hasProperty(BlockStateProperties.WATERLOGGED) && getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.defaultFluidState() : owner.getFluidState(this);
    }

    private static DataResult<JsonElement> encode(BlockState s) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(s.owner)));
        if (!s.values.isEmpty()) {
            JsonObject props = new JsonObject();
            s.values.forEach((p, v) -> props.addProperty(p.getName(), name(p, v)));
            o.add("Properties", props);
        }
        return DataResult.success(o);
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
    private static DataResult<BlockState> decode(JsonElement json) {
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("Name")) return DataResult.error(() -> "Not a block state: " + json);
        JsonObject o = json.getAsJsonObject();
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(o.get("Name").getAsString()));
        if (block == null) return DataResult.error(() -> "Unknown block: " + o.get("Name"));
        BlockState s = block.defaultBlockState();
        if (o.has("Properties")) for (Property<?> p : block.getStateDefinition().getProperties()) {
            JsonElement v = o.getAsJsonObject("Properties").get(p.getName());
            if (v != null) s = with(s, p, v.getAsString());
        }
        return DataResult.success(s);
    }
    private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String name) { return p.getValue(name).map(v -> s.setValue(p, v)).orElse(s); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            b.append('[');
            values.forEach((p, v) -> b.append(p.getName()).append('=').append(name(p, v)).append(','));
            b.setCharAt(b.length() - 1, ']');
        }
        return b.toString();
    }
}
