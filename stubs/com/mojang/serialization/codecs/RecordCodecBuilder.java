// Stand-in for Mojang's DataFixerUpper (serialization), written for this mod.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One or more fields of a record O that together decode into F; encodes by reading O's getters. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {
    }

    private final Function<JsonObject, DataResult<F>> decoder;
    private final BiConsumer<O, JsonObject> encoder;

    private RecordCodecBuilder(Function<JsonObject, DataResult<F>> decoder, BiConsumer<O, JsonObject> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec::decode, (o, json) -> codec.encode(getter.apply(o), json));
    }

    public static <O> Instance<O> instance() {
        return new Instance<>();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = unbox(builder.apply(new Instance<>()));
        return new MapCodec<>() {
            @Override
            public DataResult<O> decode(JsonObject input) {
                return b.decoder.apply(input);
            }

            @Override
            public void encode(O value, JsonObject output) {
                b.encoder.accept(value, output);
            }
        };
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements Applicative.Mu {
        }

        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        @Override
        public <A> App<RecordCodecBuilder.Mu<O>, A> point(A a) {
            return new RecordCodecBuilder<O, A>(json -> DataResult.success(a), (o, json) -> { });
        }

        @Override
        public <T, R> App<RecordCodecBuilder.Mu<O>, R> map(Function<? super T, ? extends R> func, App<RecordCodecBuilder.Mu<O>, T> ts) {
            RecordCodecBuilder<O, T> a = unbox(ts);
            return new RecordCodecBuilder<O, R>(json -> a.decoder.apply(json).map(func), a.encoder);
        }

        @Override
        public <A, B, R> App<RecordCodecBuilder.Mu<O>, R> ap2(BiFunction<A, B, R> func, App<RecordCodecBuilder.Mu<O>, A> a, App<RecordCodecBuilder.Mu<O>, B> b) {
            RecordCodecBuilder<O, A> ra = unbox(a);
            RecordCodecBuilder<O, B> rb = unbox(b);
            // Decoding stops at the first field that fails and reports only that error;
            // DataFixerUpper decodes every field and joins their messages.
            return new RecordCodecBuilder<O, R>(
                    json -> ra.decoder.apply(json).flatMap(x -> rb.decoder.apply(json).map(y -> func.apply(x, y))),
                    (o, json) -> {
                        ra.encoder.accept(o, json);
                        rb.encoder.accept(o, json);
                    });
        }

        @Override
        public <T1, T2, T3, R> App<RecordCodecBuilder.Mu<O>, R> ap3(Function3<T1, T2, T3, R> func, App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) {
            RecordCodecBuilder<O, T1> r1 = unbox(t1);
            RecordCodecBuilder<O, T2> r2 = unbox(t2);
            RecordCodecBuilder<O, T3> r3 = unbox(t3);
            // As in ap2, the first failing field ends decoding here, and later fields are not
            // read.
            return new RecordCodecBuilder<O, R>(
                    json -> r1.decoder.apply(json).flatMap(x -> r2.decoder.apply(json).flatMap(y -> r3.decoder.apply(json).map(z -> func.apply(x, y, z)))),
                    (o, json) -> {
                        r1.encoder.accept(o, json);
                        r2.encoder.accept(o, json);
                        r3.encoder.accept(o, json);
                    });
        }
    }
}
