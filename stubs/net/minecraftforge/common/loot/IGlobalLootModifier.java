// Stand-in for Forge (global loot modifiers), written for this mod.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

public interface IGlobalLootModifier {
    /**
     * Reads one loot condition from its JSON (set by whoever owns loot conditions / the launcher).
     * Until set, only an empty "conditions" array decodes.
     */
    AtomicReference<Function<JsonElement, LootItemCondition>> CONDITION_READER = new AtomicReference<>();

    /**
     * Decoding works only through CONDITION_READER, and encoding always returns an error, whereas
     * Forge both reads and writes conditions with its loot Gson.
     */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.of(json -> {
        if (json == null || !json.isJsonArray()) return DataResult.error("conditions must be an array: " + json);
        LootItemCondition[] out = new LootItemCondition[json.getAsJsonArray().size()];
        Function<JsonElement, LootItemCondition> reader = CONDITION_READER.get();
        for (int i = 0; i < out.length; i++) {
            if (reader == null) return DataResult.error("No loot condition reader set; cannot read " + json.getAsJsonArray().get(i));
            try {
                out[i] = reader.apply(json.getAsJsonArray().get(i));
            } catch (RuntimeException e) {
                return DataResult.error("Bad loot condition " + json.getAsJsonArray().get(i) + ": " + e.getMessage());
            }
        }
        return DataResult.success(out);
    }, conditions -> DataResult.error("Encoding loot conditions is not supported"));

    /** Decodes {"type": "<serializer id>", ...} with the codec registered under that id. */
    @SuppressWarnings("unchecked")
    Codec<IGlobalLootModifier> DIRECT_CODEC = Codec.of(json -> {
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error("Missing type in " + json);
        ResourceLocation id = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
        Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get().getValue(id);
        if (codec == null) return DataResult.error("Unknown loot modifier serializer " + id);
        return codec.decodeJson(json).map(m -> (IGlobalLootModifier) m);
    }, m -> ((Codec<IGlobalLootModifier>) m.codec()).encodeJson(m));

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
