// Stand-in for Minecraft's Biome (identity only; membership in biome tags goes through its registry id), written for this mod.
package net.minecraft.world.level.biome;

public class Biome {
    private final float temperature;

    public Biome(float temperature) { this.temperature = temperature; }

    /** getBaseTemperature */
    public float m_47554_() { return temperature; }
}
