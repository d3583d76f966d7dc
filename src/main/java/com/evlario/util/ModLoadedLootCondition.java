/*
 * Loot condition that passes when a named mod is loaded according to Forge's mod list, or when it
 * is not loaded if invert is set. A nested serializer maps it to and from a JSON object holding
 * "modid" and an optional boolean "invert".
 */
package com.evlario.util;

import com.evlario.registry.ModLootConditions;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.fml.ModList;

public record ModLoadedLootCondition(String modid, boolean invert) implements LootItemCondition {
    public static final Serializer<ModLoadedLootCondition> SERIALIZER = new ConditionSerializer();

    @Override
    public LootItemConditionType m_7940_() {
        return ModLootConditions.MOD_LOADED.get();
    }

    @Override
    public boolean test(LootContext context) {
        // A null or blank modid counts as not loaded without asking the mod list, so with invert
        // set such a condition passes: modid "" and invert true yields true.
        boolean loaded = modid != null && !modid.isBlank() && ModList.get().isLoaded(modid);
        return invert ? !loaded : loaded;
    }

    public static class ConditionSerializer implements Serializer<ModLoadedLootCondition> {
        @Override
        public void m_6170_(JsonObject json, ModLoadedLootCondition value, JsonSerializationContext context) {
            json.addProperty("modid", value.modid());
            // invert is written only when true; reading treats a missing "invert" as false, so
            // both values round-trip.
            if (value.invert()) {
                json.addProperty("invert", true);
            }
        }

        @Override
        public ModLoadedLootCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
            String modid = GsonHelper.m_13906_(json, "modid");
            boolean invert = GsonHelper.m_13855_(json, "invert", false);
            return new ModLoadedLootCondition(modid, invert);
        }
    }
}
