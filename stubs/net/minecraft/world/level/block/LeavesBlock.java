// Stand-in for Minecraft's LeavesBlock (distance and persistent properties; decay is left to the subclass), written for this mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Lacks vanilla's distance recalculation, so DISTANCE stays as set and default-state leaves decay.
 */
public class LeavesBlock extends Block {
    /** DISTANCE */
    public static final IntegerProperty f_54418_ = BlockStateProperties.f_61414_;
    /** PERSISTENT */
    public static final BooleanProperty f_54419_ = BlockStateProperties.f_61447_;
    /** WATERLOGGED */
    public static final BooleanProperty f_221367_ = BlockStateProperties.f_61362_;

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54418_, 7).m_61124_(f_54419_, false).m_61124_(f_221367_, false));
    }

    /** decaying */
    protected boolean m_221385_(BlockState state) {
        return !state.m_61143_(f_54419_) && state.m_61143_(f_54418_) == 7;
    }

    @Override
    public boolean m_6724_(BlockState state) { return m_221385_(state); }

    /** randomTick: decaying leaves are removed */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Removes the block without dropping loot, unlike vanilla, which drops resources first.
        if (m_221385_(state)) level.m_7471_(pos, false);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54418_, f_54419_, f_221367_); }
}
