package com.evlario.recipe;

import com.evlario.content.EnderChargeable;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModRecipes;
import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Custom recipe for repairing Endercharged items with a Charged Ender Gem.
 * 
 * Recipe: Endercharged damaged item + Charged Ender Gem = Repaired item
 * 
 * - Works with any item that is endercharged
 * - Repair amount per gem comes from EnderChargeable.getRepairAmount
 * - Preserves all enchantments and NBT data
 */
public class EnderchargedRepairRecipe extends CustomRecipe {
    
    public EnderchargedRepairRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }
    
    /**
     * Accepts exactly one Charged Ender Gem and one endercharged stack, with nothing else. The gem
     * test comes first, so an endercharged gem counts as the gem and never as the target.
     */
    public boolean matches(CraftingContainer container, Level level) {
        boolean hasEnderchargedItem = false;
        boolean hasChargedGem = false;
        ItemStack targetStack = ItemStack.f_41583_;
        
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            
            if (stack.m_41619_()) {
                continue;
            }
            
            if (stack.m_150930_(ModItems.CHARGED_ENDER_GEM.get())) {
                if (hasChargedGem) {
                    return false; // Only allow one gem
                }
                hasChargedGem = true;
            } else if (EnderChargeable.isEndercharged(stack)) {
                if (hasEnderchargedItem) {
                    return false; // Only allow one target
                }
                hasEnderchargedItem = true;
                targetStack = stack;
            } else {
                return false; // Invalid item
            }
        }
        
        // Match if we have exactly one endercharged item and one charged gem
        // Item must be damaged (repairable)
        return hasEnderchargedItem && hasChargedGem && targetStack.m_41768_();
    }
    
    /**
     * Takes the first endercharged stack in slot order that is not the gem, and relies on matches
     * having allowed only one.
     */
    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        ItemStack targetStack = ItemStack.f_41583_;
        
        // Find the endercharged item
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_() && !stack.m_150930_(ModItems.CHARGED_ENDER_GEM.get())
                    && EnderChargeable.isEndercharged(stack)) {
                targetStack = stack;
                break;
            }
        }
        
        if (targetStack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        
        // Create result (copy preserves all NBT including enchantments and durability)
        ItemStack result = targetStack.m_41777_();
        
        // Calculate repair amount
        int repairAmount = EnderChargeable.getRepairAmount(result);
        // A non-positive repair amount gives no result rather than an unchanged copy, so the
        // recipe shows no output.
        if (repairAmount <= 0) {
            return ItemStack.f_41583_;
        }
        
        // Repair the item
        int currentDamage = result.m_41773_();
        // Damage is clamped at zero. With 30 damage and a repair of 50, the result is 0, and the
        // extra repair is lost.
        int newDamage = Math.max(0, currentDamage - repairAmount);
        result.m_41721_(newDamage);
        
        return result;
    }
    
    @Override
    public boolean m_8004_(int width, int height) {
        // Needs room for at least two items
        return width * height >= 2;
    }
    
    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.ENDERCHARGED_REPAIR.get();
    }
    
    // Routes the generic container call to the crafting-container version
    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }
    
    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
    
    /**
     * Serializer for this recipe.
     */
    public static class Serializer implements RecipeSerializer<EnderchargedRepairRecipe> {
        
        @Override
        public EnderchargedRepairRecipe m_6729_(ResourceLocation id, JsonObject json) {
            CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(
                json.has("category") ? json.get("category").getAsString() : null,
                CraftingBookCategory.MISC);
            return new EnderchargedRepairRecipe(id, category);
        }
        
        @Override
        public EnderchargedRepairRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Must mirror the write in m_6178_, since the category is the only field sent.
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            return new EnderchargedRepairRecipe(id, category);
        }
        
        @Override
        public void m_6178_(FriendlyByteBuf buffer, EnderchargedRepairRecipe recipe) {
            buffer.m_130068_(recipe.m_245232_());
        }
    }
}
