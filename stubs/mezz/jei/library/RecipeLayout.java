// Stand-in for the JEI runtime side (what JEI does with a plugin), written for this mod.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Records the slots a category lays out for one recipe. */
public class RecipeLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {
    private final List<Slot> slots = new ArrayList<>();

    @Override
    public Slot addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public List<Slot> getSlots(RecipeIngredientRole role) {
        return slots.stream().filter(s -> s.role == role).toList();
    }

    @Override
    public List<IRecipeSlotView> getSlotViews() {
        return new ArrayList<>(slots);
    }

    public static class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        private final List<ItemStack> stacks = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();
        private String background;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public Slot addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public Slot setStandardSlotBackground() {
            background = "standard";
            return this;
        }

        @Override
        public Slot setOutputSlotBackground() {
            background = "output";
            return this;
        }

        @Override
        public Slot addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltipCallbacks.add(callback);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        @Override
        public List<ItemStack> getItemStacks() {
            return stacks;
        }

        /** "standard", "output" or null when none was set. */
        public String getBackground() {
            return background;
        }

        /** Runs the tooltip callbacks and returns the lines they added. */
        public List<Component> getTooltip() {
            List<Component> lines = new ArrayList<>();
            for (IRecipeSlotRichTooltipCallback callback : tooltipCallbacks) {
                // Only the lines the callbacks add are gathered, with the slot itself as the view;
                // JEI's slot tooltip also carries the ingredient's own lines ahead of them.
                callback.onRichTooltip(this, lines::add);
            }
            return lines;
        }
    }
}
