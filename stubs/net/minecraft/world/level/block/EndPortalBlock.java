// Stand-in for Minecraft's EndPortalBlock (no travel here: the mod's subclass decides what entering does), written for this mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * No entityInside override, so entering does nothing here; vanilla sends entities to or from the
 * End.
 */
public class EndPortalBlock extends BaseEntityBlock {
    protected static final VoxelShape SHAPE = Block.m_49796_(0.0, 6.0, 0.0, 16.0, 12.0, 16.0);

    public EndPortalBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new TheEndPortalBlockEntity(pos, state); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
}
