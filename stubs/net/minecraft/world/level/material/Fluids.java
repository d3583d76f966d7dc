// Stand-in for Minecraft's Fluids (the vanilla fluids), written for this mod.
package net.minecraft.world.level.material;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class Fluids {
    private static final Map<Fluid, ResourceLocation> VANILLA = new IdentityHashMap<>();

    public static final Fluid EMPTY = register("empty", new Fluid() {});
    public static final FlowingFluid WATER = register("water", new FlowingFluid() {});
    /**
     * Its default state is a source of amount 8, as for every fluid here, but Minecraft's flowing
     * water is never a source.
     */
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new FlowingFluid() {});
    public static final FlowingFluid LAVA = register("lava", new FlowingFluid() {});
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new FlowingFluid() {});

    private static <T extends Fluid> T register(String name, T fluid) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        VANILLA.put(fluid, id);
        ((ForgeRegistry<Fluid>) ForgeRegistries.FLUIDS).register(id, fluid);
        return fluid;
    }

    /** The registered id of a fluid (vanilla, or from the fluid registry). */
    public static ResourceLocation idOf(Fluid fluid) {
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(fluid);
        return id != null ? id : VANILLA.get(fluid);
    }
}
