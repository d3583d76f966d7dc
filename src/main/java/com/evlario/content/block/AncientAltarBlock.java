/*
 * Defines the altar block, which holds an infusion block entity and routes player clicks, ticking
 * and removal to it. A NATURAL state flag decides breakability: when true, mining makes no
 * progress and nothing drops; when false, the altar mines normally and drops one altar item. On
 * the server, a right-click waits, hands out a finished result or opens the entity's menu,
 * depending on the infusion state. Ambient particles read the same entity's infusing flag.
 * Replacing the block with a different one empties the entity's contents into the world.
 */
package com.evlario.content.block;

import com.evlario.content.blockentity.AncientAltarBlockEntity;
import com.evlario.registry.ModBlockEntities;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/** Ancient Altar — infuses items; natural altars cannot be broken and drop nothing. */
public class AncientAltarBlock extends Block implements EntityBlock {

    /**
     * Set to false in the constructor's default state, so a state is breakable unless code sets
     * the flag to true.
     */
    public static final BooleanProperty NATURAL = BooleanProperty.m_61465_("natural");

    /**
     * Full 16x16 footprint but only 13 pixels tall, so the top sits below a full block.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 13, 16);

    public AncientAltarBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(NATURAL, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NATURAL);
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Zero progress per tick means a player can never mine a natural altar.
        if (state.m_61143_(NATURAL)) return 0f;
        return super.m_5880_(state, player, level, pos);
    }

    @Override
    public float m_7325_() {
        // Fixed resistance for every state, natural or not.
        return 1200f;
    }

    @Override
    public List<net.minecraft.world.item.ItemStack> m_49635_(BlockState state,
                                                             LootParams.Builder builder) {
        // Bypasses loot tables: natural altars yield nothing and other altars exactly one altar
        // item. Items held by the block entity are not in this list; they leave through
        // dropContents when the block is removed.
        if (state.m_61143_(NATURAL)) return Collections.emptyList();
        return List.of(new net.minecraft.world.item.ItemStack(this));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AncientAltarBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // Other block entity types get no ticker. The client and the server each get their own
        // per-tick entry point on the altar entity.
        if (type != ModBlockEntities.ANCIENT_ALTAR.get()) return null;
        if (level.f_46443_) {
            return (lvl, pos, st, be) -> ((AncientAltarBlockEntity) be).clientTick();
        } else {
            return (lvl, pos, st, be) -> ((AncientAltarBlockEntity) be).serverTick();
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without touching the entity, so every decision below runs on
        // the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof AncientAltarBlockEntity altarEntity) {
            // An infusion in progress blocks both collecting and opening the menu.
            if (altarEntity.isInfusing()) {
                return InteractionResult.CONSUME;
            }
            if (altarEntity.isInfusionComplete()) {
                altarEntity.collectInfusedItem(player);
                return InteractionResult.CONSUME;
            }
            // Reached only when the altar is idle and no finished item is waiting. The position is
            // sent along so the client can find the same block entity.
            NetworkHooks.openScreen((ServerPlayer) player, altarEntity, pos);
        }
        return InteractionResult.CONSUME;
    }

    /** Client-side ambient particles rising from the top and corners of the altar. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Do not spawn ambient particles while the altar is actively working
        BlockEntity be = level.m_7702_(pos);
        // Checks the entity on each call. If there is no altar entity, particles still spawn.
        if (be instanceof AncientAltarBlockEntity altar && altar.isInfusing()) {
            return;
        }
        // One chance in three per call. The particle appears within the middle 0.6 of the top (x
        // and z from +0.2 to +0.8, y from +0.85 to +1.0). It drifts up to 0.1 upward and at most
        // 0.025 sideways.
        if (random.m_188503_(3) == 0) {
            double x = pos.m_123341_() + 0.2 + random.m_188500_() * 0.6;
            double y = pos.m_123342_() + 0.85 + random.m_188500_() * 0.15;
            double z = pos.m_123343_() + 0.2 + random.m_188500_() * 0.6;
            level.m_7106_(ParticleTypes.f_123809_, x, y, z,
                (random.m_188500_() - 0.5) * 0.05, random.m_188500_() * 0.1, (random.m_188500_() - 0.5) * 0.05);
        }
        if (random.m_188503_(8) == 0) {
            // One chance in eight: one of the four top corners, chosen by two coin flips. For
            // example, true then false gives the offset (0.1, 0.9).
            double offsetX = random.m_188499_() ? 0.1 : 0.9;
            double offsetZ = random.m_188499_() ? 0.1 : 0.9;
            level.m_7106_(ParticleTypes.f_123760_,
                pos.m_123341_() + offsetX, pos.m_123342_() + 0.9, pos.m_123343_() + offsetZ,
                0, 0.02, 0);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the block itself changes. A state-only change, such as flipping
        // NATURAL, keeps the entity and its items.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof AncientAltarBlockEntity altarEntity) {
                altarEntity.dropContents();
            }
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
