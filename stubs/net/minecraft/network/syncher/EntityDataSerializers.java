// Stand-in for Minecraft's EntityDataSerializers, written for this mod.
package net.minecraft.network.syncher;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Only five serializers exist here, and there is no id registry to look them up by number, unlike
 * Minecraft's class.
 */
public final class EntityDataSerializers {
    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = of((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = of(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = of(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);

    private EntityDataSerializers() {}

    private static <T> EntityDataSerializer<T> of(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        return new EntityDataSerializer<>() {
            @Override public void m_6856_(FriendlyByteBuf buf, T value) { writer.accept(buf, value); }
            @Override public T m_6709_(FriendlyByteBuf buf) { return reader.apply(buf); }
        };
    }
}
