// Stand-in for Minecraft's FlowingFluid, written for this mod.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    protected FlowingFluid() {}
}
