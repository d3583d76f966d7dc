// Stand-in for Minecraft's ProjectileUtil (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;

public final class ProjectileUtil {
    /** Hit along this tick's motion: the nearest matching entity whose box (grown by 0.3) the move segment crosses, else a block miss at the end point (no block ray casting). */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.m_20182_(), v = projectile.m_20184_();
        Vec3 to = new Vec3(from.f_82479_ + v.f_82479_, from.f_82480_ + v.f_82480_, from.f_82481_ + v.f_82481_);
        Entity best = null; double bestD = Double.MAX_VALUE;
        AABB area = new AABB(Math.min(from.f_82479_, to.f_82479_) - 1, Math.min(from.f_82480_, to.f_82480_) - 1, Math.min(from.f_82481_, to.f_82481_) - 1,
                Math.max(from.f_82479_, to.f_82479_) + 1, Math.max(from.f_82480_, to.f_82480_) + 1, Math.max(from.f_82481_, to.f_82481_) + 1);
        for (Entity e : projectile.m_9236_().m_45933_(projectile, area)) {
            if (!filter.test(e)) continue;
            double t = segmentEntry(e.m_20191_().m_82400_(0.3), from, v);
            if (t >= 0 && t < bestD) { bestD = t; best = e; }
        }
        if (best != null) return new EntityHitResult(best, best.m_20182_());
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }

    /** Where (0..1) the segment from + t*d first enters the box, or -1 when it does not. */
    private static double segmentEntry(AABB box, Vec3 from, Vec3 d) {
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, dir = {d.f_82479_, d.f_82480_, d.f_82481_};
        double tMin = 0.0, tMax = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(dir[i]) < 1.0E-9) {
                if (o[i] < lo[i] || o[i] > hi[i]) return -1;
            } else {
                double t1 = (lo[i] - o[i]) / dir[i], t2 = (hi[i] - o[i]) / dir[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1;
            }
        }
        return tMin;
    }
}
