// Stand-in for Mojang's DataFixerUpper (serialization), written for this mod. Encodes to and decodes from gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    DataResult<A> decodeJson(JsonElement json);

    DataResult<JsonElement> encodeJson(A value);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decodeJson(ops.toJson(input));
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encodeJson(input).map(ops::fromJson);
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<Optional<A>> decode(JsonObject input) {
                if (!input.has(name)) return DataResult.success(Optional.empty());
                return self.decodeJson(input.get(name)).map(Optional::of);
            }

            @Override
            public void encode(Optional<A> value, JsonObject output) {
                value.flatMap(v -> self.encodeJson(v).result()).ifPresent(j -> output.add(name, j));
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> opt = optionalFieldOf(name);
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                return opt.decode(input).map(o -> o.orElse(defaultValue));
            }

            @Override
            public void encode(A value, JsonObject output) {
                // The value is written even when it equals the default; DataFixerUpper's version
                // leaves the field out in that case.
                opt.encode(Optional.ofNullable(value), output);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(json -> {
            if (json == null || !json.isJsonArray()) return DataResult.error("Not a JSON array: " + json);
            List<A> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                DataResult<A> r = self.decodeJson(e);
                if (r.error().isPresent()) return DataResult.error(r.error().get());
                out.add(r.result().orElse(null));
            }
            return DataResult.success(out);
        }, list -> {
            JsonArray arr = new JsonArray();
            for (A a : list) {
                DataResult<JsonElement> r = self.encodeJson(a);
                if (r.error().isPresent()) return DataResult.error(r.error().get());
                arr.add(r.result().get());
            }
            return DataResult.success(arr);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(json -> self.decodeJson(json).map(to), s -> self.encodeJson(from.apply(s)));
    }

    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, DataResult<JsonElement>> encoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> decodeJson(JsonElement json) {
                return decoder.apply(json);
            }

            @Override
            public DataResult<JsonElement> encodeJson(A value) {
                return encoder.apply(value);
            }
        };
    }

    /**
     * The gson getters convert between primitive kinds. A JSON string such as "5" therefore
     * decodes with INT here, which DataFixerUpper's JSON ops reject. BOOL never fails on a
     * primitive: it gives true only for the text true.
     */
    private static <A> Codec<A> primitive(String what, Function<JsonPrimitive, A> read, Function<A, JsonElement> write) {
        return of(json -> {
            if (json == null || !json.isJsonPrimitive()) return DataResult.error("Not a " + what + ": " + json);
            try {
                return DataResult.success(read.apply(json.getAsJsonPrimitive()));
            } catch (RuntimeException e) {
                return DataResult.error("Not a " + what + ": " + json);
            }
        }, a -> DataResult.success(write.apply(a)));
    }

    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::getAsBoolean, JsonPrimitive::new);
    Codec<Integer> INT = primitive("int", JsonPrimitive::getAsInt, JsonPrimitive::new);
    Codec<Long> LONG = primitive("long", JsonPrimitive::getAsLong, JsonPrimitive::new);
    Codec<Float> FLOAT = primitive("float", JsonPrimitive::getAsFloat, JsonPrimitive::new);
    Codec<Double> DOUBLE = primitive("double", JsonPrimitive::getAsDouble, JsonPrimitive::new);
    Codec<String> STRING = primitive("string", JsonPrimitive::getAsString, JsonPrimitive::new);
}
