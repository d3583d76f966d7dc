package com.evlario.recipe;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModRecipes;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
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
 * Custom recipe for charging the Ender Fishing Rod using Luminescence.
 * 
 * Recipe: Ender Fishing Rod + Luminescence (1+ items) = Charged Rod
 * 
 * - Accepts ONE rod in any crafting grid position
 * - Accepts Luminescence in ANY quantity
 * - Base charge per Luminescence item is configurable
 * - Luminance rune increases charge per item (configurable boost per level)
 * - Charge never exceeds the rod's max charge
 */
public class EnderRodChargingRecipe extends CustomRecipe {
    
    public EnderRodChargingRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }
    
    /**
     * Matches one rod plus any number of Luminescence stacks in any slots. A second rod or any
     * other item rejects the grid at once, so assemble can rely on finding no foreign items.
     */
    public boolean matches(CraftingContainer container, Level level) {
        boolean hasRod = false;
        boolean hasLuminescence = false;
        
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            
            if (stack.m_41619_()) {
                continue;
            }
            
            if (stack.m_41720_() instanceof EnderFishingRodItem) {
                if (hasRod) {
                    return false; // Only allow one rod
                }
                hasRod = true;
            } else if (stack.m_150930_(ModItems.LUMINESCENCE.get())) {
                hasLuminescence = true;
            } else {
                return false; // Invalid item
            }
        }
        
        // Match if we have exactly one rod and at least one luminescence
        return hasRod && hasLuminescence;
    }
    
    /**
     * Assumes matches has passed. If two rods were present, the last one in slot order would be
     * used. Returns empty if no rod is found.
     */
    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        ItemStack rodStack = ItemStack.f_41583_;
        int totalLuminescence = 0;
        
        // Count total luminescence and find the rod
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            
            if (stack.m_41619_()) {
                continue;
            }
            
            if (stack.m_41720_() instanceof EnderFishingRodItem) {
                rodStack = stack;
            } else if (stack.m_150930_(ModItems.LUMINESCENCE.get())) {
                // Counts slots, not items: the grid takes one item from each slot.
                totalLuminescence++;
            }
        }
        
        if (rodStack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        
        // Create result (copy rod with NBT preserved)
        ItemStack result = rodStack.m_41777_();
        
        // Calculate charge to add based on Luminescence count
        int currentCharge = EnderFishingRodItem.getCharge(result);
        int maxCharge = EnderFishingRodItem.getMaxCharge(result);
        
        // Base charge per Luminescence from config
        int baseChargePerLuminescence = EvlaRioConfig.COMMON.enderFishingRodChargePerLuminescence.get();
        int chargePerLuminescence = baseChargePerLuminescence;
        
        // Check for Luminance rune to increase charge per item
        int luminanceLevel = RuneHelper.getRuneLevel(result, Rune.LUMINANCE);
        if (luminanceLevel > 0) {
            // +X% per level (configurable)
            double boostPerLevel = EvlaRioConfig.COMMON.luminanceChargeBoostPerLevel.get();
            double multiplier = 1.0 + (boostPerLevel * luminanceLevel);
            // The cast truncates. With a base of 10, a boost of 0.25 and level 1, the multiplier
            // is 1.25, so 12.5 becomes 12 per item.
            chargePerLuminescence = (int)(baseChargePerLuminescence * multiplier);
        }
        
        // Calculate how many luminescence we need to fully charge
        int chargeNeeded = maxCharge - currentCharge;
        // Rounds up so that a partial last item still tops the rod off. With 75 of 100 charge and
        // 10 per item, 25 is needed, which takes 3 items.
        int luminescenceNeeded = (int) Math.ceil((double)chargeNeeded / chargePerLuminescence);
        
        // Use as much as possible, but don't exceed max charge
        int luminescenceToUse = Math.min(totalLuminescence, luminescenceNeeded);
        // The last item can overshoot: 75 + 3 * 10 = 105, which is clamped to 100.
        int newCharge = Math.min(currentCharge + (luminescenceToUse * chargePerLuminescence), maxCharge);
        
        // The charge is written to the copy only; the rod in the grid is not changed here.
        EnderFishingRodItem.setCharge(result, newCharge);
        
        // Store info about what was used
        result.m_41784_().m_128405_("LuminescenceUsed", luminescenceToUse);
        
        return result;
    }
    
    @Override
    public boolean m_8004_(int width, int height) {
        // Needs room for at least two items
        return width * height >= 2;
    }
    
    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.ENDER_ROD_CHARGING.get();
    }
    
    // Routes the generic container call to the crafting-container version
    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // The cast throws ClassCastException if the container is not a CraftingContainer.
        return assemble((CraftingContainer) container, access);
    }
    
    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
    
    // Gives back one item from each Luminescence slot that the charge did not need
    @Override
    public NonNullList<ItemStack> m_7457_(Container container) {
        NonNullList<ItemStack> remaining = super.m_7457_(container);
        ItemStack result = assemble((CraftingContainer) container, null);
        int toConsume = result.m_41619_() ? 0 : result.m_41784_().m_128451_("LuminescenceUsed");
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(ModItems.LUMINESCENCE.get())) {
                if (toConsume > 0) {
                    toConsume--;
                } else {
                    ItemStack kept = stack.m_41777_();
                    kept.m_41764_(1);
                    remaining.set(i, kept);
                }
            }
        }
        return remaining;
    }
    
    /**
     * Serializer for this recipe.
     */
    public static class Serializer implements RecipeSerializer<EnderRodChargingRecipe> {
        
        @Override
        public EnderRodChargingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // An absent "category" key gives null, which falls back to MISC.
            CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(
                json.has("category") ? json.get("category").getAsString() : null,
                CraftingBookCategory.MISC);
            return new EnderRodChargingRecipe(id, category);
        }
        
        @Override
        public EnderRodChargingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // The category is the only field on the wire, so this read must stay in step with the
            // write in m_6178_.
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            return new EnderRodChargingRecipe(id, category);
        }
        
        @Override
        public void m_6178_(FriendlyByteBuf buffer, EnderRodChargingRecipe recipe) {
            buffer.m_130068_(recipe.m_245232_());
        }
    }
}
