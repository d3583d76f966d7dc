/*
 * Shows an elderman barter in JEI as warped fish in and one output slot out, with the drop chance
 * and count range drawn as text. The constructor builds the icon and title once, and the getters
 * hand back those same objects. JEI lays out the item slots through setRecipe. draw then paints
 * the arrow and labels over the same 130 by 50 canvas, so slot and text coordinates share one
 * origin. Nothing changes after construction, and each recipe's values are read fresh in both
 * methods.
 */
package com.evlario.compat.jei;

import com.evlario.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class EldermanBarterCategory implements IRecipeCategory<EldermanBarterRecipe> {
    /**
     * Same namespace and path as RECIPE_TYPE, so both name "evlario:elderman_barter".
     */
    public static final ResourceLocation UID = new ResourceLocation("evlario", "elderman_barter");
    public static final RecipeType<EldermanBarterRecipe> RECIPE_TYPE = 
            RecipeType.create("evlario", "elderman_barter", EldermanBarterRecipe.class);
    
    /**
     * Canvas size returned by getWidth and getHeight; the output slot at x=105 and the chance text
     * centred on x=65 are placed against this width.
     */
    private static final int WIDTH = 130;
    private static final int HEIGHT = 50;
    
    private final IDrawable icon;
    private final Component title;
    
    public EldermanBarterCategory(IGuiHelper guiHelper) {
        // The category icon uses the same warped fish item that every recipe shows in its input
        // slot.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.WARPED_FISH.get()));
        this.title = Component.m_237115_("jei.evlario.elderman_barter");
    }
    
    @Override
    public RecipeType<EldermanBarterRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }
    
    @Override
    public Component getTitle() {
        return title;
    }
    
    @Override
    public int getWidth() {
        return WIDTH;
    }
    
    @Override
    public int getHeight() {
        return HEIGHT;
    }
    
    @Override
    public IDrawable getIcon() {
        return icon;
    }
    
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, EldermanBarterRecipe recipe, IFocusGroup focuses) {
        // Input - always warped fish
        builder.addSlot(RecipeIngredientRole.INPUT, 5, 17)
                .addItemStack(new ItemStack(ModItems.WARPED_FISH.get()))
                .setStandardSlotBackground();
        
        // Output
        ItemStack output = recipe.output().m_41777_();
        // Only a range reaching above one changes the shown stack: a 1-3 drop displays 3, while a
        // maxCount of 1 leaves the output's own count.
        if (recipe.maxCount() > 1) {
            output.m_41764_(recipe.maxCount());
        }
        builder.addSlot(RecipeIngredientRole.OUTPUT, 105, 17)
                .addItemStack(output)
                .setOutputSlotBackground();
    }
    
    @Override
    public void draw(EldermanBarterRecipe recipe, IRecipeSlotsView recipeSlotsView, 
                     GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // Arrow
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, ">>>", 45, 21, 0x3A3A3A, false);
        
        // Chance display
        String chanceText = String.format("%.1f%%", recipe.chance() * 100);
        // Centres the text on x=65, half the canvas width, by subtracting half its measured width;
        // a chance of 0.125 prints 12.5% and, if that string is 30 pixels wide, starts at x=50.
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, chanceText, 65 - Minecraft.m_91087_().f_91062_.m_92895_(chanceText) / 2, 40, 0x555555, false);
        
        // Count range if different
        if (recipe.minCount() != recipe.maxCount()) {
            // A drop of 2 to 5 prints 2-5 beneath the output slot; equal bounds print nothing,
            // since the slot count already shows the single amount.
            String countText = recipe.minCount() + "-" + recipe.maxCount();
            guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, countText, 105, 40, 0x555555, false);
        }
    }
}
