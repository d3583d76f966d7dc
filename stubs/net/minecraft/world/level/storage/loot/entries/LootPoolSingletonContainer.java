// Stand-in for Minecraft's LootPoolSingletonContainer (a weighted entry that makes stacks), written for this mod.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootJson;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    /** weight */
    protected final int f_79675_;
    /** quality */
    protected final int f_79676_;
    /** functions */
    protected final LootItemFunction[] f_79677_;

    protected LootPoolSingletonContainer(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(conditions);
        this.f_79675_ = weight;
        this.f_79676_ = quality;
        this.f_79677_ = functions;
    }

    /** createItemStack */
    protected abstract void m_6948_(Consumer<ItemStack> output, LootContext context);

    public int getWeight(float luck) { return Math.max((int) Math.floor(f_79675_ + f_79676_ * luck), 0); }

    public void createItemStackWithFunctions(Consumer<ItemStack> output, LootContext context) {
        m_6948_(LootItemFunction.m_80724_(LootItemFunction.compose(List.of(f_79677_)), output, context), context);
    }

    @Override
    public List<LootPoolSingletonContainer> expand(LootContext context) {
        return m_79639_(context) ? List.of(this) : List.of();
    }

    /** simpleBuilder */
    public static Builder<?> m_79687_(EntryConstructor constructor) { return new DummyBuilder(constructor); }

    @FunctionalInterface
    public interface EntryConstructor {
        LootPoolSingletonContainer build(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions);
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected int weight = 1;
        protected int quality = 0;
        protected final List<LootItemCondition> conditions = new ArrayList<>();
        protected final List<LootItemFunction> functions = new ArrayList<>();

        protected abstract T m_6897_();

        /** setWeight */
        public T m_79707_(int weight) { this.weight = weight; return m_6897_(); }
        /** setQuality */
        public T m_79711_(int quality) { this.quality = quality; return m_6897_(); }
        public T when(LootItemCondition condition) { conditions.add(condition); return m_6897_(); }
        public T apply(LootItemFunction function) { functions.add(function); return m_6897_(); }

        /** build */
        public abstract LootPoolEntryContainer m_7512_();
    }

    static class DummyBuilder extends Builder<DummyBuilder> {
        private final EntryConstructor constructor;

        DummyBuilder(EntryConstructor constructor) { this.constructor = constructor; }

        @Override protected DummyBuilder m_6897_() { return this; }

        @Override
        public LootPoolEntryContainer m_7512_() {
            return constructor.build(weight, quality, conditions.toArray(new LootItemCondition[0]), functions.toArray(new LootItemFunction[0]));
        }
    }

    public abstract static class Serializer<T extends LootPoolSingletonContainer> implements net.minecraft.world.level.storage.loot.Serializer<T> {
        /**
         * This writes only weight, quality and the custom part. The game's serializers also write
         * the "conditions" and "functions" arrays when they are not empty, so those are lost when
         * an entry is saved through this stub.
         */
        @Override
        public final void m_6170_(JsonObject json, T entry, JsonSerializationContext context) {
            if (entry.f_79675_ != 1) json.addProperty("weight", entry.f_79675_);
            if (entry.f_79676_ != 0) json.addProperty("quality", entry.f_79676_);
            m_7219_(json, entry, context);
        }

        @Override
        public final T m_7561_(JsonObject json, JsonDeserializationContext context) {
            int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
            int quality = json.has("quality") ? json.get("quality").getAsInt() : 0;
            return m_7267_(json, context, weight, quality, LootJson.conditions(json), LootJson.functions(json));
        }

        /** serializeCustom */
        public void m_7219_(JsonObject json, T entry, JsonSerializationContext context) {}

        /** deserialize */
        protected abstract T m_7267_(JsonObject json, JsonDeserializationContext context, int weight, int quality,
                                     LootItemCondition[] conditions, LootItemFunction[] functions);
    }
}
