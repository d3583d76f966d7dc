// Stand-in for Forge's FluidType (a fluid's physical properties and client extension), written for this mod.
package net.minecraftforge.fluids;

import java.util.function.Consumer;

import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

public class FluidType {
    private final int lightLevel, density, temperature, viscosity;
    private final String descriptionId;
    private final boolean canSwim, canDrown, canExtinguish, supportsBoating, canHydrate, canConvertToSource;
    private final double motionScale;
    private final float fallDistanceModifier;
    private IClientFluidTypeExtensions clientExtensions;

    public FluidType(Properties properties) {
        this.lightLevel = properties.lightLevel;
        this.density = properties.density;
        this.temperature = properties.temperature;
        this.viscosity = properties.viscosity;
        this.descriptionId = properties.descriptionId;
        this.canSwim = properties.canSwim;
        this.canDrown = properties.canDrown;
        this.canExtinguish = properties.canExtinguish;
        this.supportsBoating = properties.supportsBoating;
        this.canHydrate = properties.canHydrate;
        this.canConvertToSource = properties.canConvertToSource;
        this.motionScale = properties.motionScale;
        this.fallDistanceModifier = properties.fallDistanceModifier;
    }

    public int getLightLevel() { return lightLevel; }
    public int getDensity() { return density; }
    public int getTemperature() { return temperature; }
    public int getViscosity() { return viscosity; }
    public String getDescriptionId() { return descriptionId; }
    public boolean canSwim() { return canSwim; }
    public boolean canDrownIn() { return canDrown; }
    public boolean canExtinguish() { return canExtinguish; }
    public boolean supportsBoating() { return supportsBoating; }
    public boolean canHydrate() { return canHydrate; }
    public boolean canConvertToSource() { return canConvertToSource; }
    public double motionScale() { return motionScale; }
    public float getFallDistanceModifier() { return fallDistanceModifier; }

    /** Called once with a consumer that keeps the client extension (as Forge does when the type is registered). */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    /** The client extension given to initializeClient (asked for once), or a default one. */
    public IClientFluidTypeExtensions getClientExtensions() {
        // The client extension is asked for on the first call here, on either side. Forge asks for
        // it in the FluidType constructor, and only on the client.
        if (clientExtensions == null) {
            IClientFluidTypeExtensions[] got = new IClientFluidTypeExtensions[1];
            initializeClient(ext -> got[0] = ext);
            clientExtensions = got[0] != null ? got[0] : new IClientFluidTypeExtensions() {};
        }
        return clientExtensions;
    }

    public static final class Properties {
        private String descriptionId = "block.minecraft.water";
        private int lightLevel = 0, density = 1000, temperature = 300, viscosity = 1000;
        private boolean canSwim = true, canDrown = true, canExtinguish = false, supportsBoating = false, canHydrate = false,
                canConvertToSource = false;
        private double motionScale = 0.014D;
        private float fallDistanceModifier = 0.5F;

        private Properties() {}

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String descriptionId) { this.descriptionId = descriptionId; return this; }
        public Properties lightLevel(int lightLevel) { this.lightLevel = lightLevel; return this; }
        public Properties density(int density) { this.density = density; return this; }
        public Properties temperature(int temperature) { this.temperature = temperature; return this; }
        public Properties viscosity(int viscosity) { this.viscosity = viscosity; return this; }
        public Properties canSwim(boolean canSwim) { this.canSwim = canSwim; return this; }
        public Properties canDrown(boolean canDrown) { this.canDrown = canDrown; return this; }
        public Properties canExtinguish(boolean canExtinguish) { this.canExtinguish = canExtinguish; return this; }
        public Properties supportsBoating(boolean supportsBoating) { this.supportsBoating = supportsBoating; return this; }
        public Properties canHydrate(boolean canHydrate) { this.canHydrate = canHydrate; return this; }
        public Properties canConvertToSource(boolean canConvertToSource) { this.canConvertToSource = canConvertToSource; return this; }
        public Properties motionScale(double motionScale) { this.motionScale = motionScale; return this; }
        public Properties fallDistanceModifier(float fallDistanceModifier) { this.fallDistanceModifier = fallDistanceModifier; return this; }
    }
}
