// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ItemStackTemplate(Item item, int count) implements ItemInstance {
    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Item.CODEC.fieldOf("id").forGetter(ItemStackTemplate::item),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count)).apply(i, ItemStackTemplate::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = new StreamCodec<>() {
        public ItemStackTemplate decode(RegistryFriendlyByteBuf buffer) { return (ItemStackTemplate) buffer.read(); }
        public void encode(RegistryFriendlyByteBuf buffer, ItemStackTemplate value) { buffer.write(value); }
    };
    public ItemStack create() { return new ItemStack(item, count); }
}
