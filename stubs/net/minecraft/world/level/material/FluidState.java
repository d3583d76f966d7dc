// Stand-in for Minecraft's FluidState (a fluid, its amount, and whether it is a source), written for this mod.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

/**
 * Height ignores the block above, so getHeight always gives amount / 9, where Minecraft gives 1
 * under the same fluid.
 */
public class FluidState {
    private final Fluid fluid;
    private final int amount;
    private final boolean source;

    public FluidState(Fluid fluid, int amount, boolean source) {
        this.fluid = fluid;
        this.amount = amount;
        this.source = source;
    }

    /** getType */
    public Fluid m_76152_() { return fluid; }
    /** isEmpty */
    public boolean m_76178_() { return fluid == Fluids.EMPTY; }
    /** isSource */
    public boolean m_76170_() { return source && !m_76178_(); }
    /** getAmount */
    public int m_76186_() { return m_76178_() ? 0 : amount; }
    /** getOwnHeight */
    public float m_76182_() { return m_76186_() / 9.0F; }
    /** getHeight */
    public float m_76155_(BlockGetter level, BlockPos pos) { return m_76182_(); }
    /** is(fluid) */
    public boolean m_192917_(Fluid other) { return fluid == other; }
    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) {
        ResourceLocation id = Fluids.idOf(fluid);
        return id != null && tag.contains(id);
    }
    @Override public String toString() { return "FluidState{" + Fluids.idOf(fluid) + ", amount=" + amount + "}"; }
}
