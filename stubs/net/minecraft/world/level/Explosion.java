// Stand-in for Minecraft's Explosion, written for this mod: a record of an explode call (no blast is simulated).
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final Vec3 center;
    private final float radius;
    private final boolean fire;
    private final Level.ExplosionInteraction interaction;

    public Explosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float radius,
                     boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        this.fire = fire;
        this.interaction = interaction;
    }

    public Level getLevel() { return level; }
    /** getDirectSourceEntity */
    public Entity m_252906_() { return source; }
    public DamageSource getDamageSource() { return damageSource; }
    /** center */
    public Vec3 m_252807_() { return center; }
    public float getRadius() { return radius; }
    public boolean isFire() { return fire; }
    public Level.ExplosionInteraction getInteraction() { return interaction; }
}
