// Stand-in for Forge (fluids), written for this mod.
package net.minecraftforge.fluids;

public class FluidType {
    public FluidType(Properties properties) {
    }

    public static final class Properties {
    }
}
