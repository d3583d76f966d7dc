// Stand-in for Minecraft's LanternBlock, written for this mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Lacks vanilla's placement, survival and fluid hooks, so WATERLOGGED gives no water and nothing
 * checks support.
 */
public class LanternBlock extends Block {
    /** HANGING */
    public static final BooleanProperty f_153459_ = BlockStateProperties.f_61435_;
    /** WATERLOGGED */
    public static final BooleanProperty f_153460_ = BlockStateProperties.f_61362_;
    /**
     * One box each, not vanilla's wider body plus narrower cap.
     */
    protected static final VoxelShape AABB = Block.m_49796_(5.0, 0.0, 5.0, 11.0, 9.0, 11.0);
    protected static final VoxelShape HANGING_AABB = Block.m_49796_(5.0, 1.0, 5.0, 11.0, 10.0, 11.0);

    public LanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_153459_, false).m_61124_(f_153460_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_153459_, f_153460_); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(f_153459_) ? HANGING_AABB : AABB;
    }
}
