// Stand-in for the JEI plugin API, written for this mod.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
