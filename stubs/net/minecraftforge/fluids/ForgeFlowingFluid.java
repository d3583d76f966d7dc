// Stand-in for Forge's ForgeFlowingFluid (a flowing fluid made from Properties), written for this mod.
package net.minecraftforge.fluids;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends Fluid> still;
    private final Supplier<? extends Item> bucket;
    private final Supplier<? extends LiquidBlock> block;
    private final boolean canMultiply;
    private final int slopeFindDistance;
    private final int levelDecreasePerBlock;
    private final float explosionResistance;
    private final int tickRate;

    protected ForgeFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
        this.still = properties.still;
        this.flowing = properties.flowing;
        this.canMultiply = properties.canMultiply;
        this.bucket = properties.bucket;
        this.block = properties.block;
        this.slopeFindDistance = properties.slopeFindDistance;
        this.levelDecreasePerBlock = properties.levelDecreasePerBlock;
        this.explosionResistance = properties.explosionResistance;
        this.tickRate = properties.tickRate;
    }

    public FluidType getFluidType() { return fluidType.get(); }
    /** getFlowing */
    public Fluid m_5615_() { return flowing.get(); }
    /** getSource */
    public Fluid m_5613_() { return still.get(); }
    /** canConvertToSource */
    public boolean canMultiply() { return canMultiply; }
    /** getBucket */
    public Item m_6859_() { return bucket == null ? null : bucket.get(); }
    public LiquidBlock getBlock() { return block == null ? null : block.get(); }
    /** getSlopeFindDistance */
    public int getSlopeFindDistance() { return slopeFindDistance; }
    /** getDropOff */
    public int getDropOff() { return levelDecreasePerBlock; }
    /** getTickDelay */
    public int getTickDelay() { return tickRate; }
    /** getExplosionResistance */
    public float getExplosionResistance() { return explosionResistance; }

    @Override
    public boolean m_6212_(Fluid other) {
        return other == m_5613_() || other == m_5615_();
    }

    /**
     * Forge's Flowing also adds the level property to its state definition and takes its amount
     * from that property, and Forge's Source reports an amount of 8. Neither class here overrides
     * either of these.
     */
    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) { super(properties); }

        @Override public boolean m_7444_(FluidState state) { return false; }
    }

    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) { super(properties); }

        @Override public boolean m_7444_(FluidState state) { return true; }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;
        private boolean canMultiply;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;
        private int slopeFindDistance = 4;
        private int levelDecreasePerBlock = 1;
        private float explosionResistance = 1;
        private int tickRate = 5;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }

        public Properties canMultiply() { canMultiply = true; return this; }
        public Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }
        public Properties block(Supplier<? extends LiquidBlock> block) { this.block = block; return this; }
        public Properties slopeFindDistance(int slopeFindDistance) { this.slopeFindDistance = slopeFindDistance; return this; }
        public Properties levelDecreasePerBlock(int levelDecreasePerBlock) { this.levelDecreasePerBlock = levelDecreasePerBlock; return this; }
        public Properties explosionResistance(float explosionResistance) { this.explosionResistance = explosionResistance; return this; }
        public Properties tickRate(int tickRate) { this.tickRate = tickRate; return this; }
    }
}
