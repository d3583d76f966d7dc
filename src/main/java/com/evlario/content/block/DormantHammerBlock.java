/*
 * Defines a hammer block with two states that players claim by right-click instead of mining. A
 * dormant block hands out a Hammer of the Stars at maximum charge. An awakened block hands out the
 * Gravity Hammer, plays sounds and particles, and reports quest progress. Either claim removes the
 * block, so each block gives one item. The static onDragonProjectileHit turns a dormant block
 * awakened on the server; the block entity ticks only on the server, and client ambient particles
 * differ by state.
 */
package com.evlario.content.block;

import com.evlario.content.DormantVoidsteelHammerItem;
import com.evlario.content.blockentity.DormantHammerBlockEntity;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModSounds;
import com.evlario.util.EldermanReputationEvents;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Dormant Hammer Block.
 *
 * States:
 *   dormant  (awakened=false): right-clicking gives a fully charged Hammer of the Stars.
 *   awakened (awakened=true): right-clicking gives the Gravity Hammer.
 *
 * A dormant block is awakened through onDragonProjectileHit().
 */
public class DormantHammerBlock extends BaseEntityBlock {

    /**
     * Starts false. Within this class, only onDragonProjectileHit sets it to true.
     */
    public static final BooleanProperty AWAKENED = BooleanProperty.m_61465_("awakened");

    /**
     * Centred 8x8 pixel column, 12 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(4, 0, 4, 12, 12, 12);

    public DormantHammerBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(AWAKENED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AWAKENED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Rendered by the block entity renderer
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DormantHammerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // No ticker on the client. On the server, the helper returns the ticker only when the
        // requested type is the dormant hammer entity type.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.DORMANT_HAMMER.get(),
            (lvl, pos, st, be) -> DormantHammerBlockEntity.serverTick(lvl, pos, st, (DormantHammerBlockEntity) be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success; granting the item and removing the block happen only on the
        // server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (state.m_61143_(AWAKENED)) {
            // Awakened: give the Gravity Hammer
            ItemStack hammer = new ItemStack(ModItems.GRAVITY_HAMMER.get());
            // If the inventory cannot take the hammer, it is dropped into the world for the player
            // instead, so a full inventory does not lose the item.
            if (!player.m_150109_().m_36054_(hammer)) player.m_36176_(hammer, false);
            // Removing the block makes the claim one-time: a later click finds no hammer block
            // here.
            level.m_7471_(pos, false);
            // Pickup sounds and burst
            level.m_5594_(null, pos, ModSounds.GRAVITY_HAMMER_PICKUP.get(),
                SoundSource.BLOCKS, 1.0f, 1.0f);
            level.m_5594_(null, pos, SoundEvents.f_11671_,
                SoundSource.BLOCKS, 0.7f, 0.5f);
            // The particle bursts and quest progress need the server level. The quest key string
            // is passed unchanged.
            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123760_,
                    pos.m_123341_()+0.5, pos.m_123342_()+0.5, pos.m_123343_()+0.5, 50, 0.5, 0.5, 0.5, 0.5);
                sl.m_8767_(ParticleTypes.f_123810_,
                    pos.m_123341_()+0.5, pos.m_123342_()+0.5, pos.m_123343_()+0.5, 20, 0.3, 0.3, 0.3, 0.1);
                EldermanReputationEvents.updateEventQuestProgress(sl, player,
                    "evlario:obtain_gravity_hammer");
            }
            // Sent to chat rather than the action bar, unlike the dormant pickup message.
            player.m_5661_(
                Component.m_237115_("message.evlario.dormant_hammer_block.claimed")
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        } else {
            // Dormant: give a fully charged Hammer of the Stars
            ItemStack hammer = new ItemStack(ModItems.HAMMER_OF_STARS.get());
            // The stack gets the maximum charge reported by the item class before it is handed
            // over.
            DormantVoidsteelHammerItem.setCharge(hammer, DormantVoidsteelHammerItem.getMaxCharge());
            // Uses the same fallback as the awakened branch: the item drops into the world if the
            // inventory cannot take it.
            if (!player.m_150109_().m_36054_(hammer)) player.m_36176_(hammer, false);
            level.m_7471_(pos, false);
            level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.8f, 1.0f);
            // Shown on the action bar in gray.
            player.m_5661_(
                Component.m_237115_("message.evlario.dormant_hammer_block.picked_up")
                    .m_130940_(ChatFormatting.GRAY), true);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Awakens the dormant hammer block at pos when a dragon projectile hits it.
     * Does nothing on the client side.
     */
    public static void onDragonProjectileHit(Level level, BlockPos pos) {
        // Returns early on the client, when pos holds another block, and when the hammer is
        // already awakened. Repeated hits therefore never replay the effects.
        if (level.f_46443_) return;
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof DormantHammerBlock)) return;
        if (state.m_61143_(AWAKENED)) return; // already awakened
        // Update flag 3 both notifies neighbours and sends the new state to clients, so the
        // awakened particles start there.
        level.m_7731_(pos, state.m_61124_(AWAKENED, true), 3);
        if (level instanceof ServerLevel sl) {
            sl.m_5594_(null, pos, ModSounds.GRAVITY_HAMMER_CONVERT.get(),
                SoundSource.BLOCKS, 1.0f, 1.0f);
            sl.m_5594_(null, pos, SoundEvents.f_11860_,
                SoundSource.BLOCKS, 0.7f, 1.5f);
            sl.m_5594_(null, pos, SoundEvents.f_11668_,
                SoundSource.BLOCKS, 0.5f, 0.5f);
            // Wake-up burst when the dragon hits the dormant hammer
            sl.m_8767_(ParticleTypes.f_123799_,
                pos.m_123341_()+0.5, pos.m_123342_()+0.5, pos.m_123343_()+0.5, 100,
                0.5, 0.5, 0.5, 0.1);
            // The wake-up uses three bursts: 100 particles spread 0.5 around the centre, 30 in a
            // taller column centred a block up, and 50 more at the centre.
            sl.m_8767_(ParticleTypes.f_123810_,
                pos.m_123341_()+0.5, pos.m_123342_()+1.0, pos.m_123343_()+0.5, 30,
                0.2, 0.5, 0.2, 0.05);
            sl.m_8767_(ParticleTypes.f_123789_,
                pos.m_123341_()+0.5, pos.m_123342_()+0.5, pos.m_123343_()+0.5, 50,
                0.3, 0.3, 0.3, 0.2);
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // An awakened block emits one particle on every call. On one call in three it adds a
        // second particle, which spreads wider, with sideways drift of up to 0.15 each way.
        if (state.m_61143_(AWAKENED)) {
            // Awakened — constant ambient particles
            double x = pos.m_123341_() + 0.5, y = pos.m_123342_() + 0.7, z = pos.m_123343_() + 0.5;
            level.m_7106_(ParticleTypes.f_123810_, x, y, z,
                (random.m_188500_()-0.5)*0.05, random.m_188500_()*0.05, (random.m_188500_()-0.5)*0.05);
            if (random.m_188503_(3) == 0) {
                level.m_7106_(ParticleTypes.f_123760_, x, y, z,
                    (random.m_188500_()-0.5)*0.3, random.m_188500_()*0.1, (random.m_188500_()-0.5)*0.3);
            }
        } else {
            // Dormant — occasional slow rising particle
            if (random.m_188503_(5) == 0) {
                // A dormant block emits only on one call in five: a single particle from the
                // centre rising at 0.02.
                double x = pos.m_123341_()+0.5, y = pos.m_123342_()+0.5, z = pos.m_123343_()+0.5;
                level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0.02, 0);
            }
        }
    }

    /**
     * Applies to both states, so right-click claiming is the only way this class removes the
     * block.
     */
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return 0f; // cannot be mined
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Forwards unchanged, so removal adds nothing beyond the superclass behaviour.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
