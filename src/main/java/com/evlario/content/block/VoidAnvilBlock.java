/*
 * Defines a horizontally facing block with an inventory, a custom outline and a server-only tick
 * delegated to VoidAnvilBlockEntity.serverTick. Placement sets only the facing, turned back toward
 * the player. Breaking, explosion resistance and drops follow the same rules as the smelter:
 * NATURAL states cannot be broken by players and drop nothing. Right-clicking opens the entity's
 * menu on the server, and replacing the block with a different one spills its items.
 */
package com.evlario.content.block;

import com.evlario.content.blockentity.VoidAnvilBlockEntity;
import com.evlario.registry.ModBlockEntities;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class VoidAnvilBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Defaults to false, and placement leaves it unset, so a newly placed anvil starts with it
     * off.
     */
    public static final BooleanProperty FORGING = BooleanProperty.m_61465_("forging");
    public static final BooleanProperty NATURAL = BooleanProperty.m_61465_("natural");

    /**
     * Outline built from three boxes in sixteenths of a block: a 12×4×12 base, an 8×1×8 neck and a
     * 10×8×10 head reaching height 13. Every box is centred, so one shape fits every facing.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(2, 0, 2, 14, 4, 14),
            Block.m_49796_(4, 4, 4, 12, 5, 12),
            Block.m_49796_(3, 5, 3, 13, 13, 13)
    );

    public VoidAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(FORGING, false)
                .m_61124_(NATURAL, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, FORGING, NATURAL);
    }

    /**
     * NATURAL states return zero progress, so players cannot break them.
     */
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        if (state.m_61143_(NATURAL)) return 0.0f;
        return super.m_5880_(state, player, level, pos);
    }

    @Override
    public float m_7325_() {
        return 1200f;
    }

    /**
     * Natural anvils drop nothing; others drop one plain anvil item, and the inventory is handled
     * in onRemove.
     */
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        if (state.m_61143_(NATURAL)) return Collections.emptyList();
        return List.of(new ItemStack(this));
    }

    /**
     * One shape for all states, so neither FACING nor FORGING changes the outline.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces back toward the placing player; unlike the smelter, it looks at no neighbours.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VoidAnvilBlockEntity(pos, state);
    }

    /**
     * Ticks only on the server and only for the registered VOID_ANVIL entity type, which the type
     * check guarantees before the cast.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.m_5776_()) return null;
        return type == ModBlockEntities.VOID_ANVIL.get()
                ? (lvl, pos, st, be) -> VoidAnvilBlockEntity.serverTick(lvl, pos, st, (VoidAnvilBlockEntity) be)
                : null;
    }

    /**
     * The client reports success; the server opens the anvil's menu when the entity exists and
     * consumes the click either way.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof VoidAnvilBlockEntity anvil) {
            NetworkHooks.openScreen((ServerPlayer) player, anvil, pos);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Items spill only when the block is replaced by a different block, so a state-only change
     * such as FORGING flipping keeps them. The parent call runs after, while the entity is still
     * readable.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof VoidAnvilBlockEntity anvil) {
                anvil.dropContents(level, pos);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
