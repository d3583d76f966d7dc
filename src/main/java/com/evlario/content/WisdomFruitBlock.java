/*
 * Defines a fruit block that faces one horizontal direction and hangs on the side of a corrupted
 * log. The facing property selects both its hit box and the neighbour it depends on. The survival
 * check looks one block in the facing direction. The neighbour-update hook uses that check to turn
 * the fruit into air once the log there is replaced. The default state faces north.
 */
package com.evlario.content;

import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Wisdom Fruit Block — a fruit that hangs from the side of a Corrupted Log.
 */
public class WisdomFruitBlock extends HorizontalDirectionalBlock {

    /**
     * Reuses the inherited horizontal facing property, so the only possible values are north,
     * south, west and east. It points toward the log the fruit hangs on.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /* Shapes by facing — 8 px wide, set against the side it hangs from */
    private static final VoxelShape NORTH_SHAPE = Block.m_49796_(4, 3, 1, 12, 12, 9);
    private static final VoxelShape SOUTH_SHAPE = Block.m_49796_(4, 3, 7,  12, 12, 15);
    private static final VoxelShape WEST_SHAPE  = Block.m_49796_(1, 3, 4,  9, 12, 12);
    private static final VoxelShape EAST_SHAPE  = Block.m_49796_(7, 3, 4, 15, 12, 12);

    public WisdomFruitBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any facing not matched below falls back to the north box. Since only horizontal values
        // exist, that case is north itself.
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> SOUTH_SHAPE;
            case WEST  -> WEST_SHAPE;
            case EAST  -> EAST_SHAPE;
            default    -> NORTH_SHAPE;
        };
    }

    /**
     * Fruit must remain attached to a corrupted log on its facing side. If the
     * log is gone, the block becomes air.
     */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.m_61143_(FACING);
        // The block one step in the facing direction is the one the fruit hangs on. Anything other
        // than a corrupted log there, including air, fails the check.
        BlockPos attachedPos = pos.m_121945_(facing);
        BlockState attachedState = level.m_8055_(attachedPos);
        return attachedState.m_60713_(ModBlocks.CORRUPTED_LOG.get());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction,
                                  BlockState neighborState, LevelAccessor level,
                                  BlockPos pos, BlockPos neighborPos) {
        // Only updates from the facing side can detach the fruit. Changes on the other sides fall
        // through to the default handling.
        if (direction == state.m_61143_(FACING) && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

}
