// Stand-in for Minecraft's ProjectileUtil (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;

public final class ProjectileUtil {
    /** Hit along this tick's motion: the nearest matching entity whose box contains the end point, else a block miss at the end point (no block ray casting). */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.m_20182_(), v = projectile.m_20184_();
        Vec3 to = new Vec3(from.f_82479_ + v.f_82479_, from.f_82480_ + v.f_82480_, from.f_82481_ + v.f_82481_);
        Entity best = null; double bestD = Double.MAX_VALUE;
        AABB area = new AABB(Math.min(from.f_82479_, to.f_82479_) - 1, Math.min(from.f_82480_, to.f_82480_) - 1, Math.min(from.f_82481_, to.f_82481_) - 1,
                Math.max(from.f_82479_, to.f_82479_) + 1, Math.max(from.f_82480_, to.f_82480_) + 1, Math.max(from.f_82481_, to.f_82481_) + 1);
        for (Entity e : projectile.m_9236_().m_45933_(projectile, area)) {
            if (!filter.test(e)) continue;
            double d = e.m_20238_(to);
            if (d < bestD) { bestD = d; best = e; }
        }
        if (best != null) return new EntityHitResult(best, best.m_20182_());
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }
}
