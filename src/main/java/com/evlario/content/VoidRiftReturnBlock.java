/*
 * Defines a block, backed by VoidRiftReturnBlockEntity, that serves as the return end of a void
 * rift. Using it on the server passes the level, position, player and that block entity to
 * VoidRiftManager.tryReturnThroughRift, and the boolean it returns picks the interaction result.
 * m_214162_ spawns three particle groups around the block and now and then plays a tone whose
 * volume comes from the common config. Only the server gets a ticker, and it forwards to
 * VoidRiftReturnBlockEntity.serverTick, which handles the rift's expiry.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlockEntities;
import com.evlario.util.VoidRiftManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Void rift block that sends a player back through the rift via
 * {@link VoidRiftManager#tryReturnThroughRift} when used. Rendered through its
 * block entity, with no collision and a full-block outline.
 */
public class VoidRiftReturnBlock extends BaseEntityBlock {

    // Full-block outline shape.
    private static final VoxelShape SHAPE = Shapes.m_83144_();

    public VoidRiftReturnBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same static SHAPE instance is returned for every state and position.
        return SHAPE;
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // No physical collision
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Returns the same Shapes.m_83040_() value as m_5909_ above.
        return Shapes.m_83040_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return 9; // Emits a dim void glow for block-light contribution
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // The translated tooltip line is added before super runs, so it sits above any lines the
        // superclass appends.
        tooltip.add(Component.m_237115_("block.evlario.void_rift_return.tooltip"));
        super.m_5871_(stack, level, tooltip, flag);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When level.f_46443_ is set, the method answers SUCCESS at once and never calls the
        // manager; everything below runs only on the other side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Both casts are required because tryReturnThroughRift takes a ServerLevel and a
        // ServerPlayer; any other type falls back to PASS.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;

        BlockEntity be = level.m_7702_(pos);
        // A missing block entity, or one of another class, yields PASS instead of a failed cast.
        if (!(be instanceof VoidRiftReturnBlockEntity returnEntity)) return InteractionResult.PASS;

        boolean returned = VoidRiftManager.tryReturnThroughRift(serverLevel, pos, serverPlayer, returnEntity);
        // CONSUME is returned only when the manager reports that the return went through; a
        // refused return gives PASS.
        return returned ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    // ---- Random particle ambience (client-side only) ----

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Upward-drifting particles near the base
        int reverseBursts = 12 + random.m_188503_(6);
        // With draws between 0 and 1, the x and z offsets cover the block's footprint and y covers
        // a band from 0.05 to 0.65 above its base.
        for (int i = 0; i < reverseBursts; i++) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + 0.05 + random.m_188500_() * 0.60;
            double z = pos.m_123343_() + random.m_188500_();
            // Subtracting 0.5 centres the horizontal drift on zero in both directions, while the
            // vertical term has a floor of 0.01 and grows by at most 0.03.
            level.m_7106_(
                    ParticleTypes.f_123789_,
                    x, y, z,
                    (random.m_188500_() - 0.5) * 0.05,
                    0.01 + random.m_188500_() * 0.03,
                    (random.m_188500_() - 0.5) * 0.05
            );
        }

        // Scattered particles in all directions
        int portalBursts = 6 + random.m_188503_(4);
        for (int i = 0; i < portalBursts; i++) {
            double x = pos.m_123341_() + random.m_188500_();
            // For draws between 0 and 1 this group spans 0.10 to 0.90 of the block's height,
            // higher than the first group.
            double y = pos.m_123342_() + 0.10 + random.m_188500_() * 0.80;
            double z = pos.m_123343_() + random.m_188500_();
            // All three velocity components use the same (draw - 0.5) * 0.6 form, giving an equal
            // spread of up to 0.3 each way on every axis.
            level.m_7106_(
                    ParticleTypes.f_123760_,
                    x, y, z,
                    (random.m_188500_() - 0.5) * 0.6,
                    (random.m_188500_() - 0.5) * 0.6,
                    (random.m_188500_() - 0.5) * 0.6
            );
        }

        // Downward-drifting shimmer inside the block
        int endRodBursts = 3 + random.m_188503_(2);
        for (int i = 0; i < endRodBursts; i++) {
            // The 0.15 inset with a 0.70 spread keeps x and z between 0.15 and 0.85 of the block,
            // away from its faces.
            double x = pos.m_123341_() + 0.15 + random.m_188500_() * 0.70;
            double y = pos.m_123342_() + 0.15 + random.m_188500_() * 0.80;
            double z = pos.m_123343_() + 0.15 + random.m_188500_() * 0.70;
            // Vertical speed is -0.03 minus a nonnegative term, so these particles only ever sink,
            // with a tiny sideways wobble.
            level.m_7106_(
                    ParticleTypes.f_123810_,
                    x, y, z,
                    (random.m_188500_() - 0.5) * 0.02,
                    -0.03 - random.m_188500_() * 0.04,
                    (random.m_188500_() - 0.5) * 0.02
            );
        }

        // Occasional low-volume ambient tone
        if (random.m_188503_(60) == 0) {
            // Volume is read from the common config each time the tone plays, not stored in a
            // field.
            float volume = EvlaRioConfig.COMMON.voidRiftsSoundVolume.get().floatValue();
            // The sound is placed at the block's centre, and pitch starts at 0.8 and rises by up
            // to 0.3 with the draw.
            level.m_7785_(
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5,
                    SoundEvents.f_12286_,
                    SoundSource.BLOCKS,
                    volume,
                    0.8F + random.m_188501_() * 0.3F,
                    false
            );
        }
    }

    // ---- BlockEntity creation + server-side ticking ----

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own block entity, which holds the rift link and expiry that
        // the use handler and the ticker rely on.
        return new VoidRiftReturnBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned where level.f_46443_ is set, so expiry is decided by the server
        // alone.
        if (level.f_46443_) return null;
        // m_152132_ is given the registered VOID_RIFT_RETURN type to check against the requested
        // type; the lambda forwards each tick to serverTick.
        return VoidRiftReturnBlock.m_152132_(
                type,
                ModBlockEntities.VOID_RIFT_RETURN.get(),
                (lvl, pos, st, entity) -> VoidRiftReturnBlockEntity.serverTick(lvl, pos, st, entity)
        );
    }
}
