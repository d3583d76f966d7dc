// Stand-in for Minecraft's FlyingPathNavigation (host game), written for this mod.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Door flags here are only stored and shape no path.
 */
public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors, canPassDoors;
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void m_26440_(boolean b) { this.canOpenDoors = b; }
    public void m_26443_(boolean b) { this.canPassDoors = b; }
    public boolean canOpenDoors() { return canOpenDoors; }
    public boolean canPassDoors() { return canPassDoors; }
}
