/*
 * Shows each crate drop as a JEI recipe, with the crate in an input slot on the left, the dropped
 * item in an output slot on the right, and the chance text between them. setRecipe builds the two
 * slots and gives the output a tooltip with the chance and, when the count varies, the count. draw
 * paints the background panel and the chance label, and for ranged drops it adds a scaled-down
 * count at the output slot's corner. The icon and title come from the crate stack passed to the
 * constructor, so each instance is labelled by that one crate.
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
import net.minecraft.world.item.ItemStack;

public class CrateDropRecipeCategory implements IRecipeCategory<CrateDropRecipe> {
    /**
     * Layout is in pixels inside the recipe area. Slots are 16 wide, so the output at x 100 ends
     * at 116, within the width of 120.
     */
    private static final int WIDTH = 120;
    private static final int HEIGHT = 28;
    private static final int SLOT_Y = 6;
    private static final int INPUT_X = 4;
    private static final int OUTPUT_X = 100;
    private static final int TEXT_X = 28;
    private static final int TEXT_Y = 10;
    private static final int SLOT_SIZE = 16;
    private static final int COLOR_BORDER = 0xFF2F2F2F;
    private static final int COLOR_PANEL = 0xFFC6C6C6;
    private static final int COLOR_COUNT = 0x000000;
    private static final float COUNT_SCALE = 0.75F;

    private final IDrawable icon;
    private final RecipeType<CrateDropRecipe> recipeType;
    private final ItemStack crateStack;
    private final Component title;

    public CrateDropRecipeCategory(IGuiHelper guiHelper, RecipeType<CrateDropRecipe> recipeType, ItemStack crateStack) {
        this.recipeType = recipeType;
        this.crateStack = crateStack;
        this.icon = guiHelper.createDrawableItemStack(crateStack);
        // The title comes from the crate stack, not from a fixed translation key.
        this.title = crateStack.m_41786_();
    }

    @Override
    public RecipeType<CrateDropRecipe> getRecipeType() {
        return recipeType;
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
    public void setRecipe(IRecipeLayoutBuilder builder, CrateDropRecipe recipe, IFocusGroup focuses) {
        // Crate as input, dropped item as output with chance and count in its tooltip.
        builder.addSlot(RecipeIngredientRole.INPUT, INPUT_X, SLOT_Y)
            .addItemStack(recipe.crate())
            .setStandardSlotBackground();

        // The tooltip lambda reads the same recipe instance, so it always matches the drawn label,
        // but it uses the unrounded two-decimal chance text.
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, SLOT_Y)
            .addItemStack(recipe.output())
            .setOutputSlotBackground()
            .addRichTooltipCallback((view, tooltip) -> {
                tooltip.add(recipe.getChanceComponent());
                if (recipe.hasCountRange()) {
                    tooltip.add(recipe.getCountComponent());
                }
            });
    }

    @Override
    public void draw(CrateDropRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // The border colour fills the whole area, then the panel colour covers all of it except a
        // one-pixel edge.
        guiGraphics.m_280509_(0, 0, WIDTH, HEIGHT, COLOR_BORDER);
        guiGraphics.m_280509_(1, 1, WIDTH - 1, HEIGHT - 1, COLOR_PANEL);

        guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_, recipe.getChanceDisplayComponent(), TEXT_X, TEXT_Y, 0x3A3A3A, false);

        if (recipe.hasCountRange()) {
            String countText = recipe.getCountText();
            var font = Minecraft.m_91087_().f_91062_;
            // Width and height are measured at full size and scaled by 0.75 to right-align the
            // text. Text measuring 16 pixels gives 12, so x = 100 + 16 - 12 - 1 = 103. Height 9
            // gives round(6.75) = 7, so y = 6 + 16 - 7 + 6 = 21.
            int textWidth = Math.round(font.m_92895_(countText) * COUNT_SCALE);
            int textHeight = Math.round(9 * COUNT_SCALE);
            int x = OUTPUT_X + SLOT_SIZE - textWidth - 1;
            int y = SLOT_Y + SLOT_SIZE - textHeight + 6;

            // The pose is saved, moved to (x, y) at depth 200 so the text sits above the slot
            // item, scaled, and then restored. Without the restore, later drawing would inherit
            // the shift and scale.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x, y, 200.0F);
            guiGraphics.m_280168_().m_85841_(COUNT_SCALE, COUNT_SCALE, 1.0F);
            guiGraphics.m_280056_(font, countText, 0, 0, COLOR_COUNT, false);
            guiGraphics.m_280168_().m_85849_();
        }
    }
}
