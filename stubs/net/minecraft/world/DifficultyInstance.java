// Stand-in for Minecraft's DifficultyInstance (difficulty at a place and time), written for this mod.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final long levelTime;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.levelTime = levelTime;
    }

    /** getDifficulty */
    public Difficulty m_19048_() { return base; }
}
