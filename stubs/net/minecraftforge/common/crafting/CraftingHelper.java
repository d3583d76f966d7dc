// Stand-in for Forge's CraftingHelper (the condition serializer registry and condition checks), written for this mod.
package net.minecraftforge.common.crafting;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public class CraftingHelper {
    private static final Map<ResourceLocation, IConditionSerializer<?>> CONDITIONS = new LinkedHashMap<>();

    public static IConditionSerializer<?> register(IConditionSerializer<?> serializer) {
        ResourceLocation key = serializer.getID();
        if (CONDITIONS.containsKey(key)) throw new IllegalStateException("Duplicate recipe condition serializer: " + key);
        CONDITIONS.put(key, serializer);
        return serializer;
    }

    public static Map<ResourceLocation, IConditionSerializer<?>> getConditions() {
        return Collections.unmodifiableMap(CONDITIONS);
    }

    public static ICondition getCondition(JsonObject json) {
        // A JSON object without "type" fails here with a NullPointerException, while Forge reads
        // it through GsonHelper and throws JsonSyntaxException.
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        IConditionSerializer<?> serializer = CONDITIONS.get(type);
        if (serializer == null) throw new JsonSyntaxException("Unknown condition type: " + type);
        return serializer.read(json);
    }

    /** True when every condition in the array holds (the "conditions" array of a recipe or loot modifier). */
    public static boolean processConditions(JsonArray conditions, ICondition.IContext context) {
        for (JsonElement element : conditions) {
            if (!element.isJsonObject()) throw new JsonSyntaxException("Conditions must be an array of JsonObjects");
            if (!getCondition(element.getAsJsonObject()).test(context)) return false;
        }
        return true;
    }

    public static boolean processConditions(JsonObject json, String memberName, ICondition.IContext context) {
        // A member that is not an array gives Gson's ClassCastException here, where Forge's
        // GsonHelper throws JsonSyntaxException.
        return !json.has(memberName) || processConditions(json.getAsJsonArray(memberName), context);
    }
}
