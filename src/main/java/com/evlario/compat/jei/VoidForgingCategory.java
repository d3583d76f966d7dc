/*
 * Shows a void forging recipe in JEI on a 160 by 70 canvas. One or two inputs sit on the left, a
 * row of material slots runs along the top, the Void Anvil is a fixed catalyst and the output is
 * on the right. setRecipe decides which slots exist from the recipe record, skipping the second
 * input when hasDualInput is false and any material whose count is zero. draw then paints a framed
 * bar between inputs and anvil holding two arrows and the forging time, plus a translated
 * ingredients label.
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
import net.minecraft.world.item.Items;

public class VoidForgingCategory implements IRecipeCategory<VoidForgingRecipe> {
    public static final ResourceLocation UID = new ResourceLocation("evlario", "void_forging");
    public static final RecipeType<VoidForgingRecipe> RECIPE_TYPE = 
            RecipeType.create("evlario", "void_forging", VoidForgingRecipe.class);
    
    /**
     * Larger than the other categories so the top material row and the second input at y=49 both
     * fit.
     */
    private static final int WIDTH = 160;
    private static final int HEIGHT = 70;
    
    private final IDrawable icon;
    private final Component title;
    
    public VoidForgingCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.VOID_ANVIL.get()));
        this.title = Component.m_237115_("jei.evlario.void_forging");
    }
    
    @Override
    public RecipeType<VoidForgingRecipe> getRecipeType() {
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
    public void setRecipe(IRecipeLayoutBuilder builder, VoidForgingRecipe recipe, IFocusGroup focuses) {
        // Primary input slot
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 27)
                .addItemStack(recipe.input())
                .setStandardSlotBackground();
        
        // Secondary input slot
        if (recipe.hasDualInput()) {
            // Sits 22 pixels below the primary input at y=27 and appears only for two-input
            // recipes.
            builder.addSlot(RecipeIngredientRole.INPUT, 10, 49)
                    .addItemStack(recipe.secondInput())
                    .setStandardSlotBackground();
        }
        
        // Ender pearls (catalyst slot)
        int catalystX = 50;
        // catalystX moves right 22 pixels only after a slot is added, so absent materials leave no
        // gap. With no pearls, 4 crystals and 2 shards, the crystals land at x=50 and the shards
        // at x=72; with all three materials present, they land at x=50, 72 and 94. Each stack's
        // count is the amount the recipe needs.
        if (recipe.enderPearls() > 0) {
            builder.addSlot(RecipeIngredientRole.CATALYST, catalystX, 5)
                    .addItemStack(new ItemStack(Items.f_42584_, recipe.enderPearls()))
                    .setStandardSlotBackground();
            catalystX += 22;
        }
        
        // Abyssium crystals
        if (recipe.abyssiumCrystals() > 0) {
            builder.addSlot(RecipeIngredientRole.CATALYST, catalystX, 5)
                    .addItemStack(new ItemStack(ModItems.ABYSSIUM_CRYSTAL.get(), recipe.abyssiumCrystals()))
                    .setStandardSlotBackground();
            catalystX += 22;
        }
        
        // Echo shards
        if (recipe.echoShards() > 0) {
            // This is the last material slot, so catalystX is not advanced after it.
            builder.addSlot(RecipeIngredientRole.CATALYST, catalystX, 5)
                    .addItemStack(new ItemStack(Items.f_220224_, recipe.echoShards()))
                    .setStandardSlotBackground();
        }
        
        // Void Anvil (required)
        builder.addSlot(RecipeIngredientRole.CATALYST, 106, 27)
                .addItemStack(new ItemStack(ModItems.VOID_ANVIL.get()))
                .setStandardSlotBackground();
        
        // Output slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, 134, 27)
                .addItemStack(recipe.output())
                .setOutputSlotBackground();
    }
    
    @Override
    public void draw(VoidForgingRecipe recipe, IRecipeSlotsView recipeSlotsView, 
                     GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // Draw forge background area
        guiGraphics.m_280509_(30, 30, 130, 44, 0xFF2F2F2F); // Dark outer frame
        // Drawn after the dark rectangle and inset by one pixel on each side, leaving a one-pixel
        // dark border; swapping the two calls would hide the light fill.
        guiGraphics.m_280509_(31, 31, 129, 43, 0xFFC6C6C6); // Light inner fill
        
        // Draw arrows
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, ">>>", 33, 33, 0x3A3A3A, false);
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, ">>>", 87, 33, 0x3A3A3A, false);
        
        // Draw time requirement
        String timeText = String.format("%.1fs", recipe.getDurationSeconds());
        // Centred on x=72, between the arrows at x=33 and x=87; a 100-tick recipe prints 5.0s.
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, timeText, 
                72 - Minecraft.m_91087_().f_91062_.m_92895_(timeText) / 2, 33, 0x6B2D8B, false);
        
        // Draw ingredients label
        guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_, 
                Component.m_237115_("jei.evlario.void_forging.ingredients"), 50, 54, 0x3A3A3A, false);
    }
}
