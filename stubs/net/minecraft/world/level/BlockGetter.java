// Stand-in for Minecraft's BlockGetter, written for this mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    /** getBlockEntity */
    BlockEntity m_7702_(BlockPos pos);
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
    /** getFluidState */
    FluidState m_6425_(BlockPos pos);
    /** getMinBuildHeight */
    int m_141937_();
    /** getMaxBuildHeight */
    int m_151558_();

    /**
     * clip: walks the ray block by block and returns the first block that stops it (COLLIDER: a non-empty
     * collision shape; other modes: any non-air block), hit on the face it was entered by; else a miss at the end.
     */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_();
        Vec3 to = ctx.m_45693_();
        Vec3 d = to.m_82546_(from);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(from.x, from.y, from.z);
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / d.x, tdy = sy == 0 ? Double.MAX_VALUE : sy / d.y, tdz = sz == 0 ? Double.MAX_VALUE : sz / d.z;
        double tx = tdx * (sx > 0 ? 1 - frac(from.x) : frac(from.x));
        double ty = tdy * (sy > 0 ? 1 - frac(from.y) : frac(from.y));
        double tz = tdz * (sz > 0 ? 1 - frac(from.z) : frac(from.z));
        Direction face = null;
        double t = 0;
        while (t <= 1.0) {
            pos.m_122178_(x, y, z);
            BlockState state = m_8055_(pos);
            // Fluids are never hit here, and a block is hit where the ray enters its cell.
            // Minecraft instead clips against the block's shape for the chosen mode and against
            // the fluid shape for the fluid mode. A bottom slab seen from above is hit half a
            // block higher here than in the game.
            boolean stops = ctx.getBlockMode() == ClipContext.Block.COLLIDER
                ? !state.m_60812_(this, pos).m_83281_() : !state.m_60795_();
            if (stops) {
                Vec3 at = from.m_82549_(d.m_82490_(t));
                Direction hitFace = face != null ? face : Direction.UP;
                return new BlockHitResult(at, hitFace, pos.m_7949_(), face == null);
            }
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        Direction missFace = Math.abs(d.x) >= Math.abs(d.y) && Math.abs(d.x) >= Math.abs(d.z) ? (d.x > 0 ? Direction.WEST : Direction.EAST)
            : Math.abs(d.y) >= Math.abs(d.z) ? (d.y > 0 ? Direction.DOWN : Direction.UP) : (d.z > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.m_82426_(to, missFace, BlockPos.m_274446_(to));
    }

    private static double frac(double v) { return v - Math.floor(v); }
}
