// Stand-in for Minecraft's LevelReader, written for this mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);
    /** dimensionType */
    DimensionType m_6042_();

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** hasChunkAt: every column inside the world border limits is loaded. */
    default boolean m_46749_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    /** canSeeSky: no occluding block or fluid above the position. */
    default boolean m_45527_(BlockPos pos) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            BlockState s = m_8055_(p.m_142448_(y));
            if (!s.m_60795_() && (s.m_60815_() || !s.m_60819_().m_76178_())) return false;
        }
        return true;
    }

    /** getBrightness: no light is propagated; sky light is 15 where the sky is seen, block light is the block's own emission. */
    default int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? (m_45527_(pos) ? 15 : 0) : m_8055_(pos).m_60791_();
    }

    /** getMaxLocalRawBrightness */
    default int m_46803_(BlockPos pos) {
        return Math.max(m_45517_(LightLayer.SKY, pos), m_45517_(LightLayer.BLOCK, pos));
    }

    /** getHeightmapPos: the position above the top block of the column that counts for the heightmap type. */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(pos.m_123341_(), 0, pos.m_123343_());
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockState s = m_8055_(p.m_142448_(y));
            boolean motion = s.m_280555_() || !s.m_60819_().m_76178_();
            boolean counts = switch (type.name()) {
                case "WORLD_SURFACE", "WORLD_SURFACE_WG" -> !s.m_60795_();
                case "OCEAN_FLOOR", "OCEAN_FLOOR_WG" -> s.m_280555_();
                case "MOTION_BLOCKING_NO_LEAVES" -> motion && !((Object) s.m_60734_() instanceof LeavesBlock);
                default -> motion;
            };
            if (counts) return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        }
        return new BlockPos(pos.m_123341_(), m_141937_(), pos.m_123343_());
    }

    /** noCollision: no block with a collision shape in the block cells the box touches. */
    default boolean m_45756_(Entity entity, AABB box) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    p.m_122178_(x, y, z);
                    if (!m_8055_(p).m_60812_(this, p).m_83281_()) return false;
                }
        return true;
    }
}
