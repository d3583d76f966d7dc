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
 * Custom recipe for applying Endercharge to items.
 * 
 * Recipe: Any item that can be endercharged + Endercharge Crystal = Endercharged version
 * 
 * - Preserves enchantments, durability, and NBT
 * - Does NOT work with already endercharged items
 */
public class EnderchargeApplyRecipe extends CustomRecipe {
    
    public EnderchargeApplyRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }
    
    /**
     * Accepts exactly one crystal and one stack that can be endercharged, with nothing else in the
     * grid. The crystal test comes first, so a crystal is always counted as the crystal and never
     * as the target.
     */
    public boolean matches(CraftingContainer container, Level level) {
        boolean hasCrystal = false;
        boolean hasTarget = false;
        ItemStack targetStack = ItemStack.f_41583_;
        
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            
            if (stack.m_41619_()) {
                continue;
            }
            
            if (stack.m_150930_(ModItems.ENDERCHARGE_CRYSTAL.get())) {
                if (hasCrystal) {
                    return false; // Only allow one crystal
                }
                hasCrystal = true;
            } else if (EnderChargeable.canBeEndercharged(stack)) {
                if (hasTarget) {
                    return false; // Only allow one target
                }
                hasTarget = true;
                targetStack = stack;
            } else {
                return false; // Invalid item
            }
        }
        
        // Match if we have exactly one crystal and one valid target
        if (!hasCrystal || !hasTarget) {
            return false;
        }
        
        // Don't allow re-endercharging
        return !EnderChargeable.isEndercharged(targetStack);
    }
    
    /**
     * Takes the first stack in slot order that can be endercharged and relies on matches having
     * allowed only one. The crystal is skipped here, as in matches.
     */
    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        ItemStack targetStack = ItemStack.f_41583_;
        
        // Find the target item
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_() && !stack.m_150930_(ModItems.ENDERCHARGE_CRYSTAL.get())
                    && EnderChargeable.canBeEndercharged(stack)) {
                targetStack = stack;
                break;
            }
        }
        
        if (targetStack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        
        // Create result (copy preserves all NBT including enchantments and durability)
        ItemStack result = targetStack.m_41777_();
        EnderChargeable.setEndercharged(result, true);
        
        return result;
    }
    
    @Override
    public boolean m_8004_(int width, int height) {
        // Needs room for at least two items
        return width * height >= 2;
    }
    
    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.ENDERCHARGE_APPLY.get();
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
    public static class Serializer implements RecipeSerializer<EnderchargeApplyRecipe> {
        
        @Override
        public EnderchargeApplyRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // An absent "category" key falls back to MISC.
            CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(
                json.has("category") ? json.get("category").getAsString() : null,
                CraftingBookCategory.MISC);
            return new EnderchargeApplyRecipe(id, category);
        }
        
        @Override
        public EnderchargeApplyRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // This must read exactly what m_6178_ writes, which is only the category.
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            return new EnderchargeApplyRecipe(id, category);
        }
        
        @Override
        public void m_6178_(FriendlyByteBuf buffer, EnderchargeApplyRecipe recipe) {
            buffer.m_130068_(recipe.m_245232_());
        }
    }
}
