// Stand-in for Minecraft's EndDragonFight (only whether the dragon was killed), written for this mod.
package net.minecraft.world.level.dimension.end;

public class EndDragonFight {
    private boolean dragonKilled;
    private boolean previouslyKilled;

    /** hasPreviouslyKilledDragon */
    public boolean m_64099_() { return previouslyKilled; }

    public boolean isDragonKilled() { return dragonKilled; }

    /** Records the dragon's death (as the fight does when the dragon dies). */
    public void setDragonKilled() {
        dragonKilled = true;
        previouslyKilled = true;
    }
}
