// Stand-in for Minecraft's Fluid, written for this mod.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState;

    protected Fluid() {
        this.defaultState = new FluidState(this, 8, true);
    }

    /** defaultFluidState */
    public final FluidState m_76145_() { return defaultState; }

    /** isSame */
    public boolean m_6212_(Fluid other) { return other == this; }

    /** isSource */
    public boolean m_7444_(FluidState state) { return state.m_76170_(); }
}
