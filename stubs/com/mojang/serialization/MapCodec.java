// Stand-in for Mojang's DataFixerUpper (serialization), written for this mod.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** A codec for some entries of a JSON object. */
public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject input);

    public abstract void encode(A value, JsonObject output);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public DataResult<A> decodeJson(JsonElement json) {
                if (json == null || !json.isJsonObject()) return DataResult.error("Not a JSON object: " + json);
                return self.decode(json.getAsJsonObject());
            }

            @Override
            public DataResult<JsonElement> encodeJson(A value) {
                JsonObject o = new JsonObject();
                self.encode(value, o);
                return DataResult.success(o);
            }
        };
    }

    public static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                if (!input.has(name)) return DataResult.error("No key " + name + " in " + input);
                return codec.decodeJson(input.get(name));
            }

            @Override
            public void encode(A value, JsonObject output) {
                // An encoding error just leaves the key out here; in DataFixerUpper it makes the
                // whole encode fail.
                codec.encodeJson(value).result().ifPresent(j -> output.add(name, j));
            }
        };
    }
}
