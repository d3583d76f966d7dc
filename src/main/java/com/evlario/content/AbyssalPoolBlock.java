/*
 * A thin pool block that carries a FLICKERING flag and gives every position its own
 * AbyssalPoolBlockEntity. That entity holds per-block state such as the charges set by the orb.
 * Only the first shape override returns the one-unit-high box; the other two return
 * Shapes.m_83040_(). A random-driven override spawns rising particles, adds extra particles while
 * FLICKERING is true, and occasionally plays a quiet sound. Ticking is handed to
 * AbyssalPoolBlockEntity.serverTick, but only on levels where f_46443_ is false.
 */
package com.evlario.content;

import com.evlario.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Abyssal Pool - a thin, glowing pool block.
 * Supports block entity for charge tracking.
 */
public class AbyssalPoolBlock extends BaseEntityBlock {

    /**
     * This property must be registered in the state definition below before the constructor can
     * set its default. Neither the light level nor the shapes read it; only the particle code
     * does.
     */
    public static final BooleanProperty FLICKERING = BooleanProperty.m_61465_("flickering");
    /**
     * The box covers the full 0–16 footprint on X and Z and only 0–1 in height.
     */
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 1, 16);

    public AbyssalPoolBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New pools start non-flickering. Nothing in this class sets the flag to true.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FLICKERING, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FLICKERING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The ENTITYBLOCK_ANIMATED render shape leaves drawing to the block entity side rather
        // than to a plain block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f; // Full shade brightness
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true; // Lets skylight pass down
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // The emission is the same 7 for every state, so flickering and non-flickering pools light
        // alike.
        return 7; // Light level 7
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // No effect on entities inside
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Abyssal particles rising from the pool
        if (random.m_188503_(3) == 0) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + 0.1;
            double z = pos.m_123343_() + random.m_188500_();
            level.m_7106_(ParticleTypes.f_123760_, x, y, z,
                (random.m_188500_() - 0.5) * 0.1,
                random.m_188500_() * 0.3 + 0.1,
                (random.m_188500_() - 0.5) * 0.1);
        }

        // Flickering pools emit more particles
        if (state.m_61143_(FLICKERING) && random.m_188503_(2) == 0) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + 0.1;
            double z = pos.m_123343_() + random.m_188500_();
            level.m_7106_(ParticleTypes.f_123789_, x, y, z, 0, 0.05, 0);
        }

        // Ambient dark sound
        if (random.m_188503_(100) == 0) {
            level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                SoundEvents.f_12286_, SoundSource.BLOCKS, 0.2f, random.m_188501_() * 0.4f + 0.8f, false);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // A fresh entity is created for each placed block, and the orb relies on it right after
        // placing the block to store the charges.
        return new AbyssalPoolBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null here means no ticker is installed on levels where f_46443_ is true, so
        // serverTick never runs there.
        if (level.f_46443_) {
            return null;
        }
        // A ticker is returned only when the requested type is the registered ABYSSAL_POOL type.
        // The lambda simply forwards each tick to the static serverTick.
        return m_152132_(type, ModBlockEntities.ABYSSAL_POOL.get(),
            (level1, pos, state1, blockEntity) -> AbyssalPoolBlockEntity.serverTick(level1, pos, state1, blockEntity));
    }
}
