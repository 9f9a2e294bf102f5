// Replacement for DataFixerUpper: a small working subset, not the real library.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Works only on Gson JsonElement, with no DynamicOps argument, unlike the real Codec, which takes
 * the ops on each encode and parse.
 */
public interface Codec<A> {
    DataResult<JsonElement> encodeStart(A value);
    DataResult<A> parse(JsonElement json);
    static <A> Codec<A> of(Function<? super A, DataResult<JsonElement>> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(A value) { return encoder.apply(value); }
            public DataResult<A> parse(JsonElement json) { return decoder.apply(json); }
        };
    }
    private static <A> Codec<A> primitive(String what, Function<A, JsonElement> enc, Function<JsonPrimitive, A> dec) {
        return of(v -> v == null ? DataResult.error(() -> "null " + what) : DataResult.success(enc.apply(v)), j -> {
            try {
                if (j != null && j.isJsonPrimitive()) return DataResult.success(dec.apply(j.getAsJsonPrimitive()));
            } catch (RuntimeException e) {
            }
            return DataResult.error(() -> "Not a " + what + ": " + j);
        });
    }
    /**
     * Rejects a number with a fractional part, such as 1.5; the real INT decoder truncates it to
     * an int.
     */
    Codec<Integer> INT = primitive("int", JsonPrimitive::new, p -> { int i = p.getAsInt(); if (i != p.getAsDouble()) throw new NumberFormatException(); return i; });
    Codec<Long> LONG = primitive("long", JsonPrimitive::new, JsonPrimitive::getAsLong);
    Codec<Float> FLOAT = primitive("float", JsonPrimitive::new, JsonPrimitive::getAsFloat);
    Codec<Double> DOUBLE = primitive("double", JsonPrimitive::new, JsonPrimitive::getAsDouble);
    Codec<Boolean> BOOL = primitive("bool", JsonPrimitive::new, p -> { if (!p.isBoolean()) throw new IllegalStateException(); return p.getAsBoolean(); });
    Codec<String> STRING = primitive("string", JsonPrimitive::new, p -> { if (!p.isString()) throw new IllegalStateException(); return p.getAsString(); });
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((v, o) -> encodeStart(v).map(j -> { o.add(name, j); return o; }),
                o -> o.has(name) ? parse(o.get(name)) : DataResult.error(() -> "No key " + name));
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((v, o) -> v.isEmpty() ? DataResult.success(o) : encodeStart(v.get()).map(j -> { o.add(name, j); return o; }),
                o -> o.has(name) && !o.get(name).isJsonNull() ? parse(o.get(name)).map(Optional::of) : DataResult.success(Optional.empty()));
    }
    /**
     * Writes the field even when it equals the default; the real codec leaves such a field out.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), v -> Optional.ofNullable(v));
    }
    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray arr = new JsonArray();
            for (A a : list) {
                DataResult<JsonElement> r = encodeStart(a);
                if (r.isError()) return r;
                arr.add(r.getOrThrow());
            }
            return DataResult.success(arr);
        }, j -> {
            if (j == null || !j.isJsonArray()) return DataResult.error(() -> "Not a list: " + j);
            List<A> out = new ArrayList<>();
            for (JsonElement e : j.getAsJsonArray()) {
                DataResult<A> r = parse(e);
                if (r.isError()) return DataResult.error(r::message);
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        });
    }
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            JsonObject o = new JsonObject();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<JsonElement> k = keys.encodeStart(e.getKey()), v = values.encodeStart(e.getValue());
                if (k.isError()) return k;
                if (v.isError()) return v;
                o.add(k.getOrThrow().getAsString(), v.getOrThrow());
            }
            return DataResult.success(o);
        }, j -> {
            if (j == null || !j.isJsonObject()) return DataResult.error(() -> "Not a map: " + j);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                DataResult<K> k = keys.parse(new JsonPrimitive(e.getKey()));
                DataResult<V> v = values.parse(e.getValue());
                if (k.isError()) return DataResult.error(k::message);
                if (v.isError()) return DataResult.error(v::message);
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(out);
        });
    }
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> encodeStart(from.apply(b)), j -> parse(j).map(to));
    }
    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<B>> to, Function<? super B, ? extends A> from) {
        return of(b -> encodeStart(from.apply(b)), j -> parse(j).flatMap(to));
    }
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return of(a -> check.apply(a).flatMap(this::encodeStart), j -> parse(j).flatMap(check));
    }
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return of(e -> {
            A t = type.apply(e);
            DataResult<JsonElement> k = encodeStart(t);
            if (k.isError()) return k;
            JsonObject o = new JsonObject();
            o.add(typeKey, k.getOrThrow());
            return ((MapCodec<E>) codec.apply(t)).encode(e, o).map(x -> x);
        }, j -> {
            if (j == null || !j.isJsonObject() || !j.getAsJsonObject().has(typeKey)) return DataResult.error(() -> "No " + typeKey + " in " + j);
            return parse(j.getAsJsonObject().get(typeKey)).flatMap(t -> ((MapCodec<E>) codec.apply(t)).decode(j.getAsJsonObject()));
        });
    }
}
