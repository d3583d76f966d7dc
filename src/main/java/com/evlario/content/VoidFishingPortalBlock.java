package com.evlario.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EndPortalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Void Fishing Portal block — looks like an End Portal but is for fishing in the void.
 * No collision, no teleportation. Renders via {@link VoidFishingPortalBlockEntity}.
 */
public class VoidFishingPortalBlock extends EndPortalBlock {

    public VoidFishingPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns the empty shape instead of the inherited one; both shape overrides are empty, so
     * nothing in the world can collide with or target the portal.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_(); // no collision
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_(); // no physical target
    }

    /**
     * Left empty on purpose: the inherited entity handling is never called, so standing in the
     * portal does nothing.
     */
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // No teleportation — just a visual fishing portal
    }

    /**
     * Must return the portal block entity, because the End portal look comes from that class.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VoidFishingPortalBlockEntity(pos, state);
    }
}
