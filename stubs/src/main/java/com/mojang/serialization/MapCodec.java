// Replacement for DataFixerUpper: a small working subset, not the real library.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Encodes and decodes only Gson JsonObjects through two functions, unlike DataFixerUpper's
 * MapCodec, which works over any DynamicOps format.
 */
public class MapCodec<A> {
    private final BiFunction<A, JsonObject, DataResult<JsonObject>> encoder;
    private final Function<JsonObject, DataResult<A>> decoder;
    protected MapCodec(BiFunction<A, JsonObject, DataResult<JsonObject>> encoder, Function<JsonObject, DataResult<A>> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }
    public static <A> MapCodec<A> of(BiFunction<A, JsonObject, DataResult<JsonObject>> encoder, Function<JsonObject, DataResult<A>> decoder) {
        return new MapCodec<>(encoder, decoder);
    }
    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return of((a, o) -> DataResult.success(o), o -> DataResult.success(value.get()));
    }
    public DataResult<JsonObject> encode(A value, JsonObject into) { return encoder.apply(value, into); }
    public DataResult<A> decode(JsonObject from) { return decoder.apply(from); }
    public Codec<A> codec() {
        return Codec.of(a -> encode(a, new JsonObject()).map(o -> (JsonElement) o),
                j -> j != null && j.isJsonObject() ? decode(j.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + j));
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }
    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of((b, o) -> encode(from.apply(b), o), o -> decode(o).map(to));
    }
}
