/*
 * Defines a pass-through, glowing rift block whose right-click runs a per-player gate before
 * handing entry to VoidRiftManager.tryEnterRift. The gate reads the VoidRiftBlockEntity at the
 * clicked position, which this block creates for each placement; the server-side ticker drives
 * VoidRiftBlockEntity.serverTick. When the block is replaced by a different block, its position is
 * unregistered from VoidRiftSavedData, so the saved registry and the placed blocks stay in step. A
 * randomised particle routine adds several layered bursts, an occasional ring, and an occasional
 * sound whose volume comes from EvlaRioConfig.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.data.VoidRiftSavedData;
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
 * The Void Rift block.
 *
 * <p>When a player right-clicks it, the rift manager tries to let them enter it.
 *
 * <p>Each player can only use a given Rift once. A player who already used it
 * gets an action-bar message instead.
 */
public class VoidRiftBlock extends BaseEntityBlock {

    // Full-block selection shape
    private static final VoxelShape SHAPE = Shapes.m_83144_();

    /**
     * Passes the properties through unchanged; nothing else is configured here.
     */
    public VoidRiftBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns the shared SHAPE constant for every state, position and context, so the result never
     * varies per block.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level,
                               BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Ignores all arguments and returns the same Shapes.m_83040_() value that the next method
     * returns.
     */
    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level,
                              BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level,
                                        BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_(); // No collision — players can pass through
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED; // Must render via BER
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f; // Full bright — Void Rifts are self-luminous
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true; // Light passes through the rift
    }

    /**
     * Every rift emits light level 9, whatever its state or position, on the usual 0 to 15
     * block-light scale.
     */
    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return 9; // Faint glow
    }

    // ---- Tooltip ----
    @Override
    public void m_5871_(ItemStack stack, @org.jetbrains.annotations.Nullable BlockGetter level,
                                List<Component> tooltip, TooltipFlag flag) {
        // The rift's translated line is added before the superclass runs, so it comes ahead of
        // anything the superclass appends.
        tooltip.add(Component.m_237115_("block.evlario.void_rift.tooltip"));
        super.m_5871_(stack, level, tooltip, flag);
    }

    // ---- Interaction ----
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is set, SUCCESS is returned at once and none of the rift logic below runs
        // on that side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Both pattern checks must pass, because tryEnterRift needs a ServerLevel and a
        // ServerPlayer; any other type yields PASS.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;

        // Check if this player already used this rift
        BlockEntity be = level.m_7702_(pos);
        // If no VoidRiftBlockEntity is found at pos, the used check is skipped and entry is still
        // attempted.
        if (be instanceof VoidRiftBlockEntity riftEntity) {
            // Usage is looked up by the value serverPlayer.m_20148_() returns, so the same player
            // is refused at this rift even after reconnecting, as long as that value is unchanged.
            if (riftEntity.hasPlayerUsed(serverPlayer.m_20148_())) {
                serverPlayer.m_5661_(
                        Component.m_237115_("block.evlario.void_rift.already_used"),
                        true); // action bar
                // FAIL returns before tryEnterRift, so a repeat click never reaches the manager.
                return InteractionResult.FAIL;
            }
        }

        // Try to enter the rift
        boolean entered = VoidRiftManager.tryEnterRift(serverLevel, pos, serverPlayer);
        // CONSUME marks a successful entry; on refusal PASS lets the click fall through to other
        // handling.
        return entered ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    // ---- Particles ----
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Rippling portal-like effect

        // Dense portal particles
        int portalBursts = 10 + random.m_188503_(8);
        for (int i = 0; i < portalBursts; i++) {
            double x = pos.m_123341_() + random.m_188500_();
            // Spawn height starts 0.1 above the block's base and adds a random term scaled by 0.8,
            // keeping particles in a band inside the block's height.
            double y = pos.m_123342_() + 0.1 + random.m_188500_() * 0.8;
            double z = pos.m_123343_() + random.m_188500_();
            // Each velocity component is a random value minus 0.5, then scaled by 0.6, so this
            // layer spreads outward fastest of all the layers.
            level.m_7106_(ParticleTypes.f_123760_, x, y, z,
                    (random.m_188500_() - 0.5) * 0.6,
                    (random.m_188500_() - 0.5) * 0.6,
                    (random.m_188500_() - 0.5) * 0.6);
        }

        // Reverse portal particles drifting slowly
        int reverseBursts = 6 + random.m_188503_(4);
        for (int i = 0; i < reverseBursts; i++) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + 0.05 + random.m_188500_() * 0.6;
            double z = pos.m_123343_() + random.m_188500_();
            // Sideways drift is scaled by only 0.05, while vertical speed has a 0.01 floor plus a
            // random term, so these particles move mainly upward.
            level.m_7106_(ParticleTypes.f_123789_, x, y, z,
                    (random.m_188500_() - 0.5) * 0.05,
                    random.m_188500_() * 0.03 + 0.01,
                    (random.m_188500_() - 0.5) * 0.05);
        }

        // End-rod sparks around the edges
        int endRodBursts = 2 + random.m_188503_(3);
        for (int i = 0; i < endRodBursts; i++) {
            // The 0.15 offset and 0.7 scale keep x and z inside the block, away from its faces.
            double x = pos.m_123341_() + 0.15 + random.m_188500_() * 0.7;
            double y = pos.m_123342_() + 0.15 + random.m_188500_() * 0.8;
            double z = pos.m_123343_() + 0.15 + random.m_188500_() * 0.7;
            level.m_7106_(ParticleTypes.f_123810_, x, y, z,
                    (random.m_188500_() - 0.5) * 0.02,
                    0.03 + random.m_188500_() * 0.04,
                    (random.m_188500_() - 0.5) * 0.02);
        }
        
        // Soul fire particles rising
        int breathBursts = 3 + random.m_188503_(3);
        for (int i = 0; i < breathBursts; i++) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + 0.1 + random.m_188500_() * 0.7;
            double z = pos.m_123343_() + random.m_188500_();
            level.m_7106_(ParticleTypes.f_123799_, x, y, z,
                    (random.m_188500_() - 0.5) * 0.08,
                    0.01 + random.m_188500_() * 0.03,
                    (random.m_188500_() - 0.5) * 0.08);
        }

        // Smoke drifting upward
        int smokeBursts = 2 + random.m_188503_(2);
        for (int i = 0; i < smokeBursts; i++) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + 0.05 + random.m_188500_() * 0.5;
            double z = pos.m_123343_() + random.m_188500_();
            // Smoke has zero sideways velocity and only a small upward speed, so it rises straight
            // up.
            level.m_7106_(ParticleTypes.f_123762_, x, y, z,
                    0.0, 0.01 + random.m_188500_() * 0.02, 0.0);
        }

        // Occasional ring of portal particles
        if (random.m_188503_(6) == 0) {
            double ringY = pos.m_123342_() + 0.35 + random.m_188500_() * 0.4;
            // The 0.6 base alone exceeds the block's half-width of 0.5, so the ring sits outside
            // the block's own column.
            double radius = 0.6 + random.m_188500_() * 0.5;
            int ringPoints = 10 + random.m_188503_(6);
            for (int i = 0; i < ringPoints; i++) {
                // Points are evenly spaced around the circle; with 12 points the step is 30
                // degrees, and i = 3 gives angle π/2, cos 0 and sin 1, placing that point at the
                // centre's x and radius beyond the centre's z.
                double angle = 2 * Math.PI * ((double) i / ringPoints);
                // The 0.5 offsets centre the ring on the block's middle, not its corner.
                double x = pos.m_123341_() + 0.5 + Math.cos(angle) * radius;
                double z = pos.m_123343_() + 0.5 + Math.sin(angle) * radius;
                level.m_7106_(ParticleTypes.f_123760_, x, ringY, z,
                        (random.m_188500_() - 0.5) * 0.02, 0.02,
                        (random.m_188500_() - 0.5) * 0.02);
            }
        }

        // Ambient sound
        if (random.m_188503_(60) == 0) {
            // Volume is read from config every time the sound plays, so config changes apply
            // without re-placing the block.
            float vol = EvlaRioConfig.COMMON.voidRiftsSoundVolume.get().floatValue();
            // The sound is centred on the block, and its pitch is 0.6 plus a random term scaled by
            // 0.3.
            level.m_7785_(
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    SoundEvents.f_12286_,
                    SoundSource.BLOCKS, vol, random.m_188501_() * 0.3f + 0.6f, false);
        }
    }

    // ---- Block Entity ----
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                         BlockState newState, boolean isMoving) {
        // Unregistering happens only when the block type itself changes, so a state change within
        // the same rift keeps the registration, and only where f_46443_ is false.
        if (!level.f_46443_ && state.m_60734_() != newState.m_60734_()) {
            if (level instanceof ServerLevel serverLevel) {
                VoidRiftSavedData.get(serverLevel).unregister(pos);
            }
        }
        // The superclass is called in every case, so its removal handling runs whether or not the
        // rift was unregistered.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed rift gets its own block entity, which holds the per-player usage record
        // checked on click.
        return new VoidRiftBlockEntity(pos, state);
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is set, so serverTick runs only where that flag is
        // false.
        if (level.f_46443_) return null;
        // The cast inside the lambda depends on m_152132_ pairing the requested type with
        // ModBlockEntities.VOID_RIFT, so only rift entities reach serverTick.
        return m_152132_(type,
                ModBlockEntities.VOID_RIFT.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        VoidRiftBlockEntity.serverTick(tickLevel, tickPos, tickState,
                                (VoidRiftBlockEntity) tickEntity));
    }
}
