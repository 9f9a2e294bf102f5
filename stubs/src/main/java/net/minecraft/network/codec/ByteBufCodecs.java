// Stand-in for the host game, not the real thing.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;

public class ByteBufCodecs {
    /**
     * Passes boxed Integers through the queue, with none of the game's variable-length byte
     * encoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(RegistryFriendlyByteBuf buffer) { return (Integer) buffer.read(); }
        public void encode(RegistryFriendlyByteBuf buffer, Integer value) { buffer.write(value); }
    };

    public static <B extends RegistryFriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> new StreamCodec<>() {
            public List<V> decode(B buffer) {
                int n = VAR_INT.decode(buffer);
                List<V> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) list.add(codec.decode(buffer));
                return list;
            }
            public void encode(B buffer, List<V> value) {
                VAR_INT.encode(buffer, value.size());
                for (V v : value) codec.encode(buffer, v);
            }
        };
    }
}
