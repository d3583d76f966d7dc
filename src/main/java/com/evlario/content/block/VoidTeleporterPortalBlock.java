/*
 * Fills the 3x3 interior as a block with no collision or outline shape and no effect on entities
 * inside it. When a portal block is replaced by a different block, it finds the formed controller
 * in its plane. If that controller's block entity reports isActive(), it has
 * VoidTeleporterFrameBlock.destroyPortalFromController tear down the whole ring. m_214162_
 * scatters drifting particles inside the block.
 */
package com.evlario.content.block;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;
import com.evlario.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Void Teleporter Portal Block
 * The active portal blocks inside the 3x3 frame.
 */
public class VoidTeleporterPortalBlock extends Block {

    /**
     * This value is passed straight to the frame's teardown, so it must match the ring's
     * orientation for the search and the reset to hit the right plane.
     */
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.m_61598_("axis", 
            Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);

    public VoidTeleporterPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(AXIS, Direction.Axis.X));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AXIS);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // No collision - entities pass through
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // No outline shape either
        return Shapes.m_83040_();
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Intentionally does nothing
    }
    
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Find controller and destroy the portal when any portal block is removed
        if (!state.m_60713_(newState.m_60734_())) {
            BlockPos controllerPos = findControllerPos(level, pos, state.m_61143_(AXIS));
            if (controllerPos != null) {
                BlockEntity be = level.m_7702_(controllerPos);
                // destroyPortalFromController calls onPortalDestroyed before it clears portal
                // blocks, so the removals it causes reach this check after that call.
                if (be instanceof VoidTeleporterBlockEntity teleporter && teleporter.isActive()) {
                    VoidTeleporterFrameBlock.destroyPortalFromController(level, controllerPos, state.m_61143_(AXIS));
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Spawn particles
        if (random.m_188503_(3) == 0) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + random.m_188500_();
            double z = pos.m_123343_() + random.m_188500_();
            
            // Because dx and dz are the cosine and sine of the angle scaled by 0.02, horizontal
            // speed is 0.02 whatever the angle. The angle turns with m_46467_ and has a random
            // offset added.
            double angle = level.m_46467_() * 0.05 + random.m_188500_() * Math.PI * 2;
            double dx = Math.cos(angle) * 0.02;
            double dy = (random.m_188500_() - 0.5) * 0.02;
            double dz = Math.sin(angle) * 0.02;
            
            level.m_7106_(
                    ModParticles.ENDER_FLAME.get(),
                    x, y, z, dx, dy, dz);
        }
    }

    /**
     * Find the controller position.
     */
    private BlockPos findControllerPos(Level level, BlockPos portalPos, Direction.Axis axis) {
        Direction horizontal = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction vertical = Direction.UP;
        
        // Interior columns lie one step either side of the controller's column, hence dh runs from
        // -1 to 1. For example, the left interior cell at height 1 finds its controller at dh =
        // +1, dv = -1. The first formed controller found is returned, or null if there is none.
        for (int dh = -1; dh <= 1; dh++) {
            for (int dv = -4; dv <= 0; dv++) {
                BlockPos checkPos = portalPos.m_5484_(horizontal, dh).m_5484_(vertical, dv);
                BlockState state = level.m_8055_(checkPos);
                if (state.m_60734_() instanceof VoidTeleporterControllerBlock &&
                    state.m_61143_(VoidTeleporterControllerBlock.FORMED)) {
                    return checkPos;
                }
            }
        }
        return null;
    }
}
