/*
 * Decides whether recipes gated on the config flag voidAnvilCraftingEnabled load, reading the flag
 * anew on each test call. The serializer stores no fields and builds a plain condition from any
 * JSON, and the condition and serializer both report the one shared ID.
 */
package com.evlario.recipe;

import com.evlario.config.EvlaRioConfig;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

/**
 * Recipe condition that passes only when Void Anvil crafting is enabled in the config.
 */
public class VoidAnvilCraftingCondition implements ICondition {
    /**
     * Returned by both getID methods, so condition and serializer always agree.
     */
    private static final ResourceLocation ID = new ResourceLocation("evlario", "void_anvil_crafting_enabled");
    
    @Override
    public ResourceLocation getID() {
        return ID;
    }
    
    @Override
    public boolean test(IContext context) {
        return EvlaRioConfig.COMMON.voidAnvilCraftingEnabled.get();
    }
    
    public static class Serializer implements IConditionSerializer<VoidAnvilCraftingCondition> {
        /**
         * Holds no state, so one shared instance serves every read and write.
         */
        public static final Serializer INSTANCE = new Serializer();
        
        @Override
        public void write(JsonObject json, VoidAnvilCraftingCondition value) {
            // No configuration needed
        }
        
        @Override
        public VoidAnvilCraftingCondition read(JsonObject json) {
            // Ignores the JSON contents, since the condition has no settings to restore.
            return new VoidAnvilCraftingCondition();
        }
        
        @Override
        public ResourceLocation getID() {
            return ID;
        }
    }
}
