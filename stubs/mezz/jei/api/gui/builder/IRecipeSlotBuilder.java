// Stand-in for JEI, written for this mod (shell, to be filled by its work package WP9).
package mezz.jei.api.gui.builder;

public interface IRecipeSlotBuilder {
}
