/*
 * Acts as the controller of a portal structure. Placing an unformed controller on the server asks
 * VoidTeleporterFrameBlock to try forming the portal. Removing a formed controller asks it to tear
 * the portal down along the stored AXIS. The block entity ticks only on the server and, on
 * removal, is told the portal is gone before spilling its items. Right-clicking opens its menu,
 * while sneaking instead sets or clears its icon from the held item.
 */
package com.evlario.content.block;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;
import com.evlario.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class VoidTeleporterControllerBlock extends Block implements EntityBlock {

    /**
     * Starts false; placement and removal both branch on it to decide whether to build or tear
     * down the portal.
     */
    public static final BooleanProperty FORMED = BooleanProperty.m_61465_("formed");
    /**
     * Only X and Z are allowed values, so the portal plane always stands upright.
     */
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.m_61598_("axis", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);

    public VoidTeleporterControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FORMED, false)
                .m_61124_(AXIS, Direction.Axis.X));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FORMED, AXIS);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The axis is perpendicular to the player's view: facing east or west (X axis) gives Z,
        // and facing north or south gives X.
        Direction facing = context.m_8125_();
        Direction.Axis axis = (facing.m_122434_() == Direction.Axis.X) ? Direction.Axis.Z : Direction.Axis.X;
        return this.m_49966_().m_61124_(AXIS, axis);
    }

    // ========== Block Entity ==========

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VoidTeleporterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server and only for the registered VOID_TELEPORTER type, which the
        // check guarantees before the cast.
        if (level.m_5776_()) return null;
        return type == ModBlockEntities.VOID_TELEPORTER.get()
                ? (lvl, pos, st, be) -> VoidTeleporterBlockEntity.serverTick(lvl, pos, st, (VoidTeleporterBlockEntity) be)
                : null;
    }

    // ========== Lifecycle ==========

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // The parent runs first; then, on the server and only while not yet formed, formation is
        // attempted from this position.
        super.m_6807_(state, level, pos, oldState, isMoving);
        if (!level.m_5776_() && !state.m_61143_(FORMED)) {
            // Intentar formar el portal
            VoidTeleporterFrameBlock.tryFormPortalFromController(level, pos);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Teardown happens only when the block becomes a different one. A formed portal is
        // destroyed first, using the axis saved in the outgoing state. Then the entity is told the
        // portal is gone and drops its items; the parent call runs last so the entity still exists
        // for both steps.
        if (!state.m_60713_(newState.m_60734_())) {
            if (state.m_61143_(FORMED)) {
                VoidTeleporterFrameBlock.destroyPortalFromController(level, pos, state.m_61143_(AXIS));
            }
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof VoidTeleporterBlockEntity teleporter) {
                teleporter.onPortalDestroyed();
                teleporter.dropContents(level, pos);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    // ========== Interacción ==========

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof VoidTeleporterBlockEntity teleporter) {
            // While sneaking, the held item becomes the icon and an empty hand clears it. The
            // matching message goes to the action bar, and the GUI is not opened.
            if (player.m_6144_()) {
                // Shift + click -> asignar ícono desde mano
                ItemStack heldItem = player.m_21120_(hand);
                teleporter.setIcon(heldItem);
                if (heldItem.m_41619_()) {
                    player.m_5661_(Component.m_237115_("message.evlario.teleporter.icon_cleared"), true);
                } else {
                    player.m_5661_(Component.m_237110_("message.evlario.teleporter.icon_set", heldItem.m_41786_()), true);
                }
                return InteractionResult.CONSUME;
            } else {
                // Click normal -> abrir GUI
                NetworkHooks.openScreen((ServerPlayer) player, teleporter, pos);
            }
        }
        // Reached after opening the menu or when the entity is missing; both count as consumed.
        return InteractionResult.CONSUME;
    }
}
