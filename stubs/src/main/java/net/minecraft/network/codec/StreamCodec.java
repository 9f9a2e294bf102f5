// Stand-in for the host game, not the real thing.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);
    void encode(B buffer, V value);
    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) { return operation.apply(this); }
    static <B, V> StreamCodec<B, V> unit(V value) {
        return new StreamCodec<>() {
            public V decode(B buffer) { return value; }
            // Ignores the value given; the game throws when it differs from the unit value.
            public void encode(B buffer, V v) {}
        };
    }
    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> make) {
        return new StreamCodec<>() {
            public C decode(B buffer) { T1 a = c1.decode(buffer); return make.apply(a, c2.decode(buffer)); }
            public void encode(B buffer, C value) { c1.encode(buffer, g1.apply(value)); c2.encode(buffer, g2.apply(value)); }
        };
    }

    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }
}
