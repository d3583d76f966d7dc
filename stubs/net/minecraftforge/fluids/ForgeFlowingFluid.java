// Stand-in for Forge, written for this mod (shell, to be filled by its work package WP1).
package net.minecraftforge.fluids;

public class ForgeFlowingFluid {
    public static class Flowing {
    }
    public static class Properties {
    }
    public static class Source {
    }
}
