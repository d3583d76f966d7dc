// Stand-in for Minecraft's BucketItem (with Forge's fluid-supplier constructor), written for this mod.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.world.level.material.Fluid;

/**
 * This stub overrides no use method, so it has none of the real BucketItem's fluid pickup and
 * placement.
 */
public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Fluid fluid, Item.Properties properties) {
        super(properties);
        this.fluidSupplier = () -> fluid;
    }

    public BucketItem(Supplier<? extends Fluid> supplier, Item.Properties properties) {
        super(properties);
        this.fluidSupplier = supplier;
    }

    public Fluid getFluid() {
        return fluidSupplier.get();
    }
}
