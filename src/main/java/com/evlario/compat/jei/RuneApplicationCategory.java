/*
 * Shows applying a rune to a rod in JEI, with rod and rune as inputs, a fixed catalyst item and
 * the result as output, on a 130 by 50 canvas. Icon and title are built once in the constructor
 * and returned by the getters. setRecipe places the four slots along y=17. draw adds the plus
 * sign, arrow and cost text between those slots using the same coordinates.
 */
package com.evlario.compat.jei;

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

public class RuneApplicationCategory implements IRecipeCategory<RuneApplicationRecipe> {
    public static final ResourceLocation UID = new ResourceLocation("evlario", "rune_application");
    public static final RecipeType<RuneApplicationRecipe> RECIPE_TYPE = 
            RecipeType.create("evlario", "rune_application", RuneApplicationRecipe.class);
    
    private static final int WIDTH = 130;
    private static final int HEIGHT = 50;
    
    private final IDrawable background;
    private final IDrawable icon;
    private final Component title;
    
    public RuneApplicationCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        // The icon uses the same vanilla item that setRecipe puts in the catalyst slot.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(Items.f_42146_));
        this.title = Component.m_237115_("jei.evlario.rune_application");
    }
    
    @Override
    public RecipeType<RuneApplicationRecipe> getRecipeType() {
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
    
    /**
     * The rod, rune and output stacks come straight from the recipe record; only the catalyst is
     * the same for every recipe, and its role keeps it apart from the two inputs.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RuneApplicationRecipe recipe, IFocusGroup focuses) {
        // Rod slot
        builder.addSlot(RecipeIngredientRole.INPUT, 5, 17)
                .addItemStack(recipe.rod())
                .setStandardSlotBackground();
        
        // Rune slot
        builder.addSlot(RecipeIngredientRole.INPUT, 30, 17)
                .addItemStack(recipe.rune())
                .setStandardSlotBackground();
        
        // Enchanting table (catalyst)
        builder.addSlot(RecipeIngredientRole.CATALYST, 65, 17)
                .addItemStack(new ItemStack(Items.f_42146_))
                .setStandardSlotBackground();
        
        // Output
        builder.addSlot(RecipeIngredientRole.OUTPUT, 105, 17)
                .addItemStack(recipe.output())
                .setOutputSlotBackground();
    }
    
    /**
     * Each piece of text sits in a gap between slots: the plus at x=21 falls between the rod (x=5)
     * and rune (x=30) slots, and the arrow at x=85 between the catalyst (x=65) and output (x=105).
     * The 1 XP label is fixed and reads nothing from the recipe.
     */
    @Override
    public void draw(RuneApplicationRecipe recipe, IRecipeSlotsView recipeSlotsView, 
                     GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // Draw + symbol
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, "+", 21, 21, 0x3A3A3A, false);
        
        // Draw arrow
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, ">>>", 85, 21, 0x3A3A3A, false);
        
        // Draw XP cost
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, "1 XP", 58, 40, 0x7EFC20, false);
    }
}
