package com.evlario.recipe;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderChargeable;
import com.evlario.content.VoidAmuletItem;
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
 * Custom recipe for repairing Void Amulets with a Charged Ender Gem.
 * 
 * Recipe: Endercharged Void Amulet + Charged Ender Gem = Repaired amulet
 * 
 * - The amulet must be endercharged and damaged (damage > 0)
 * - Reduces damage by the configured voidAmuletDamagePerUse amount
 * - Preserves all NBT data
 */
public class VoidAmuletRepairRecipe extends CustomRecipe {
    
    public VoidAmuletRepairRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }
    
    /**
     * Accepts exactly one Void Amulet and one Charged Ender Gem, with nothing else. The
     * endercharged and damage checks need the amulet stack, so they run only after the loop.
     */
    public boolean matches(CraftingContainer container, Level level) {
        boolean hasAmulet = false;
        boolean hasChargedGem = false;
        ItemStack amuletStack = ItemStack.f_41583_;
        
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            
            if (stack.m_41619_()) {
                continue;
            }
            
            if (stack.m_41720_() instanceof VoidAmuletItem) {
                if (hasAmulet) {
                    return false; // Only allow one amulet
                }
                hasAmulet = true;
                amuletStack = stack;
            } else if (stack.m_150930_(ModItems.CHARGED_ENDER_GEM.get())) {
                if (hasChargedGem) {
                    return false; // Only allow one gem
                }
                hasChargedGem = true;
            } else {
                return false; // Invalid item
            }
        }
        
        // Match if we have exactly one amulet and one charged gem
        if (!hasAmulet || !hasChargedGem) {
            return false;
        }
        
        // The amulet must be endercharged
        if (!EnderChargeable.isEndercharged(amuletStack)) {
            // This check comes before the damage test. A full-durability amulet that is not
            // endercharged is rejected either way.
            return false;
        }
        
        // The amulet must have durability that has been used (damage > 0)
        return amuletStack.m_41773_() > 0;
    }
    
    /**
     * Takes the first amulet in slot order. It does not re-check the endercharged state, so it
     * relies on matches having passed.
     */
    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        ItemStack amuletStack = ItemStack.f_41583_;
        
        // Find the amulet
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof VoidAmuletItem) {
                amuletStack = stack;
                break;
            }
        }
        
        if (amuletStack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        
        // Create result (copy preserves all NBT)
        ItemStack result = amuletStack.m_41777_();
        
        // Reduce damage by the configured amount
        int repairAmount = EvlaRioConfig.COMMON.voidAmuletDamagePerUse.get();
        // Uses the value configured as voidAmuletDamagePerUse as the repair amount. With damage 7
        // and an amount of 5, the result is 2. With damage 3, it clamps to 0.
        int currentDamage = result.m_41773_();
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
        return ModRecipes.VOID_AMULET_REPAIR.get();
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
    public static class Serializer implements RecipeSerializer<VoidAmuletRepairRecipe> {
        
        @Override
        public VoidAmuletRepairRecipe m_6729_(ResourceLocation id, JsonObject json) {
            CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(
                json.has("category") ? json.get("category").getAsString() : null,
                CraftingBookCategory.MISC);
            return new VoidAmuletRepairRecipe(id, category);
        }
        
        @Override
        public VoidAmuletRepairRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Must stay in step with m_6178_; the category is the only field on the wire.
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            return new VoidAmuletRepairRecipe(id, category);
        }
        
        @Override
        public void m_6178_(FriendlyByteBuf buffer, VoidAmuletRepairRecipe recipe) {
            buffer.m_130068_(recipe.m_245232_());
        }
    }
}
