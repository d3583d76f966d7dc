// Stand-in helper for Minecraft's loot table JSON (tables, pools, entries, functions, conditions, number providers), written for this mod.
package net.minecraft.world.level.storage.loot;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public final class LootJson {
    private static final Gson GSON = new Gson();
    /**
     * Plain Gson with no type adapters, unlike Minecraft's loot Gson, which adapts conditions,
     * functions and number providers, so a registered serializer asking this context for one of
     * those gets reflective decoding.
     */
    public static final JsonDeserializationContext CONTEXT = new JsonDeserializationContext() {
        @Override public <T> T deserialize(JsonElement json, Type type) { return GSON.fromJson(json, type); }
    };

    private LootJson() {}

    /** A number: a constant, {min,max} / uniform, binomial {n,p}, or constant {value}. */
    public interface NumberProvider {
        float getFloat(LootContext context);
        default int getInt(LootContext context) { return Math.round(getFloat(context)); }
    }

    public static NumberProvider number(JsonElement json) {
        if (json.isJsonPrimitive()) { float v = json.getAsFloat(); return c -> v; }
        JsonObject o = json.getAsJsonObject();
        String type = o.has("type") ? id(o.get("type").getAsString()) : (o.has("value") ? "minecraft:constant" : "minecraft:uniform");
        switch (type) {
            case "minecraft:constant": { float v = o.get("value").getAsFloat(); return c -> v; }
            case "minecraft:uniform": {
                NumberProvider min = number(o.get("min")), max = number(o.get("max"));
                return new NumberProvider() {
                    public float getFloat(LootContext c) { float a = min.getFloat(c); return a + c.m_230907_().m_188501_() * (max.getFloat(c) - a); }
                    public int getInt(LootContext c) { int a = min.getInt(c), b = max.getInt(c); return b < a ? a : a + c.m_230907_().m_188503_(b - a + 1); }
                };
            }
            case "minecraft:binomial": {
                NumberProvider n = number(o.get("n")), p = number(o.get("p"));
                return c -> {
                    int count = 0, trials = n.getInt(c);
                    float chance = p.getFloat(c);
                    for (int i = 0; i < trials; i++) if (c.m_230907_().m_188501_() < chance) count++;
                    return count;
                };
            }
            default: throw new IllegalArgumentException("Unknown number provider type " + type);
        }
    }

    public static LootTable table(JsonObject json) {
        LootContextParamSet set = LootContextParamSets.f_81420_;
        if (json.has("type")) {
            LootContextParamSet named = LootContextParamSets.byName(new ResourceLocation(json.get("type").getAsString()).m_135815_());
            if (named != null) set = named;
        }
        List<LootPool> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement p : json.getAsJsonArray("pools")) pools.add(pool(p.getAsJsonObject()));
        return new LootTable(set, pools, List.of(functions(json)));
    }

    public static LootPool pool(JsonObject json) {
        List<LootPoolEntryContainer> entries = new ArrayList<>();
        if (json.has("entries")) for (JsonElement e : json.getAsJsonArray("entries")) entries.add(entry(e.getAsJsonObject()));
        // A pool without "rolls" gets one roll here, while Minecraft rejects such a pool.
        NumberProvider rolls = json.has("rolls") ? number(json.get("rolls")) : c -> 1;
        NumberProvider bonus = json.has("bonus_rolls") ? number(json.get("bonus_rolls")) : c -> 0;
        return new LootPool(entries, List.of(conditions(json)), List.of(functions(json)), rolls, bonus);
    }

    public static LootItemCondition[] conditions(JsonObject json) {
        List<LootItemCondition> out = new ArrayList<>();
        if (json.has("conditions")) for (JsonElement e : json.getAsJsonArray("conditions")) out.add(condition(e.getAsJsonObject()));
        return out.toArray(new LootItemCondition[0]);
    }

    public static LootItemFunction[] functions(JsonObject json) {
        List<LootItemFunction> out = new ArrayList<>();
        if (json.has("functions")) for (JsonElement e : json.getAsJsonArray("functions")) out.add(function(e.getAsJsonObject()));
        return out.toArray(new LootItemFunction[0]);
    }

    private static String id(String text) { return new ResourceLocation(text).toString(); }

    @SuppressWarnings("unchecked")
    private static <T> T registered(net.minecraft.resources.ResourceKey<?> key, String id) {
        return (T) ForgeRegistry.forKey((net.minecraft.resources.ResourceKey<Registry<Object>>) key).getValue(new ResourceLocation(id));
    }

    public static LootPoolEntryContainer entry(JsonObject json) {
        String type = id(json.get("type").getAsString());
        int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
        int quality = json.has("quality") ? json.get("quality").getAsInt() : 0;
        LootItemCondition[] conditions = conditions(json);
        LootItemFunction[] functions = functions(json);
        switch (type) {
            case "minecraft:item": {
                ResourceLocation itemId = new ResourceLocation(json.get("name").getAsString());
                return new Simple(weight, quality, conditions, functions, (out, c) -> {
                    // The item is looked up at each roll and an unknown id throws only then, while
                    // Minecraft resolves it when the table is read.
                    Item item = ForgeRegistries.ITEMS.getValue(itemId);
                    if (item == null) throw new IllegalStateException("Unknown item in loot table: " + itemId);
                    out.accept(Stacks.of(item, 1));
                });
            }
            case "minecraft:empty":
                return new Simple(weight, quality, conditions, functions, (out, c) -> {});
            case "minecraft:loot_table": {
                ResourceLocation tableId = new ResourceLocation(json.get("name").getAsString());
                return new Simple(weight, quality, conditions, functions,
                        (out, c) -> c.m_278643_().m_278676_(tableId).m_79148_(c, out));
            }
            case "minecraft:tag": {
                TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("name").getAsString()));
                boolean expand = json.has("expand") && json.get("expand").getAsBoolean();
                return new Simple(weight, quality, conditions, functions, (out, c) -> {
                    List<Item> items = new ArrayList<>();
                    for (ResourceLocation itemId : tag.values()) {
                        Item item = ForgeRegistries.ITEMS.getValue(itemId);
                        if (item != null) items.add(item);
                    }
                    if (items.isEmpty()) return;
                    // With expand, this one entry picks one tag item uniformly; Minecraft makes
                    // each item its own entry with this weight, so a weight-1 tag of 3 items
                    // weighs 3 against other entries there, but 1 here.
                    if (expand) out.accept(Stacks.of(items.get(c.m_230907_().m_188503_(items.size())), 1));
                    else for (Item item : items) out.accept(Stacks.of(item, 1));
                });
            }
            case "minecraft:alternatives": case "minecraft:group": case "minecraft:sequence": {
                List<LootPoolEntryContainer> children = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("children")) children.add(entry(e.getAsJsonObject()));
                return new Composite(type, conditions, children);
            }
            default: {
                LootPoolEntryType entryType = registered(Registries.f_257032_, type);
                if (entryType == null) throw new IllegalArgumentException("Unknown loot entry type " + type);
                return entryType.m_79773_().m_7561_(json, CONTEXT);
            }
        }
    }

    public static LootItemCondition condition(JsonObject json) {
        String type = id(json.get("condition").getAsString());
        switch (type) {
            case "minecraft:random_chance": case "minecraft:random_chance_with_looting": {
                float chance = json.get("chance").getAsFloat();
                // The looting form ignores its looting multiplier and uses only the base chance,
                // while Minecraft adds multiplier times looting level.
                return new Builtin(c -> c.m_230907_().m_188501_() < chance);
            }
            case "minecraft:inverted": {
                LootItemCondition term = condition(json.getAsJsonObject("term"));
                return new Builtin(c -> !term.test(c));
            }
            case "minecraft:any_of": case "minecraft:alternative": case "minecraft:all_of": {
                List<LootItemCondition> terms = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("terms")) terms.add(condition(e.getAsJsonObject()));
                boolean any = !type.equals("minecraft:all_of");
                return new Builtin(c -> any ? terms.stream().anyMatch(t -> t.test(c)) : terms.stream().allMatch(t -> t.test(c)));
            }
            case "minecraft:killed_by_player":
                return new Builtin(c -> c.m_78936_(LootContextParams.f_81456_));
            case "forge:loot_table_id": {
                ResourceLocation target = new ResourceLocation(json.get("loot_table_id").getAsString());
                return new Builtin(c -> target.equals(c.getQueriedLootTableId()));
            }
            default: {
                LootItemConditionType conditionType = registered(Registries.f_256976_, type);
                if (conditionType == null) throw new IllegalArgumentException("Unknown loot condition type " + type);
                return conditionType.m_79773_().m_7561_(json, CONTEXT);
            }
        }
    }

    public static LootItemFunction function(JsonObject json) {
        String type = id(json.get("function").getAsString());
        LootItemCondition[] conditions = conditions(json);
        LootItemFunction f;
        switch (type) {
            case "minecraft:set_count": {
                NumberProvider count = number(json.get("count"));
                boolean add = json.has("add") && json.get("add").getAsBoolean();
                f = (stack, c) -> {
                    int n = count.getInt(c);
                    // No clamp to 0 and the stack's maximum as Minecraft does, so a count of 80 on
                    // an item that stacks to 64 stays 80 here.
                    return Stacks.withCount(stack, add ? Stacks.count(stack) + n : n);
                };
                break;
            }
            case "minecraft:limit_count": {
                JsonObject limit = json.getAsJsonObject("limit");
                f = (stack, c) -> {
                    int n = Stacks.count(stack);
                    if (limit.has("min")) n = Math.max(n, number(limit.get("min")).getInt(c));
                    if (limit.has("max")) n = Math.min(n, number(limit.get("max")).getInt(c));
                    return Stacks.withCount(stack, n);
                };
                break;
            }
            // Any function type other than set_count and limit_count throws, though Minecraft
            // defines many more.
            default:
                throw new IllegalArgumentException("Unsupported loot function type " + type);
        }
        return (stack, c) -> {
            for (LootItemCondition cond : conditions) if (!cond.test(c)) return stack;
            return f.apply(stack, c);
        };
    }

    /** A built-in condition (its type is not registered). */
    private record Builtin(java.util.function.Predicate<LootContext> test) implements LootItemCondition {
        @Override public boolean test(LootContext context) { return test.test(context); }
        @Override public LootItemConditionType m_7940_() { return null; }
    }

    /** A built-in single entry (item, empty, loot_table, tag). */
    private static final class Simple extends LootPoolSingletonContainer {
        private final java.util.function.BiConsumer<Consumer<ItemStack>, LootContext> body;

        Simple(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions,
               java.util.function.BiConsumer<Consumer<ItemStack>, LootContext> body) {
            super(weight, quality, conditions, functions);
            this.body = body;
        }

        @Override protected void m_6948_(Consumer<ItemStack> output, LootContext context) { body.accept(output, context); }
        @Override public LootPoolEntryType m_6751_() { return null; }
    }

    /** alternatives (first child that offers anything), group and sequence (all children). */
    private static final class Composite extends LootPoolEntryContainer {
        private final String type;
        private final List<LootPoolEntryContainer> children;

        Composite(String type, LootItemCondition[] conditions, List<LootPoolEntryContainer> children) {
            super(conditions);
            this.type = type;
            this.children = children;
        }

        @Override public LootPoolEntryType m_6751_() { return null; }

        @Override
        public List<LootPoolSingletonContainer> expand(LootContext context) {
            if (!m_79639_(context)) return List.of();
            List<LootPoolSingletonContainer> out = new ArrayList<>();
            for (LootPoolEntryContainer child : children) {
                List<LootPoolSingletonContainer> got = child.expand(context);
                if (type.equals("minecraft:alternatives")) { if (!got.isEmpty()) return got; }
                else if (type.equals("minecraft:sequence") && got.isEmpty()) break;
                else out.addAll(got);
            }
            return out;
        }

        @Override
        public void m_6165_(net.minecraft.world.level.storage.loot.ValidationContext context) {
            for (LootPoolEntryContainer c : children) c.m_6165_(context);
        }
    }

    /** ItemStack access. */
    static final class Stacks {
        static ItemStack of(net.minecraft.world.level.ItemLike item, int count) { return new ItemStack(item, count); }
        static int count(ItemStack stack) { return stack.m_41613_(); }
        static ItemStack withCount(ItemStack stack, int count) { stack.m_41764_(count); return stack; }
    }
}
