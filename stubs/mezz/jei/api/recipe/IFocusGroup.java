// Stand-in for the JEI plugin API, written for this mod.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
