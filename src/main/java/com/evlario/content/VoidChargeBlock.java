/*
 * A TNT-like block whose every trigger spawns a PrimedVoidCharge through explode, or through a
 * shortened-fuse spawn when another explosion destroys it. Triggers are redstone power at
 * placement or on a neighbour change, survival breaking while UNSTABLE, use with flint and steel
 * or a fire charge, and a burning projectile. explode only spawns the charge, plays a sound and
 * emits a game event. Each caller that needs the block gone removes it itself, while breaking
 * relies on the normal break.
 */
package com.evlario.content;

import com.evlario.registry.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block that spawns a {@link PrimedVoidCharge} when ignited.
 */
public class VoidChargeBlock extends Block {
    /**
     * Reuses a vanilla boolean property; the constructor makes false its default.
     */
    public static final BooleanProperty UNSTABLE = BlockStateProperties.f_61361_;

    public VoidChargeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.m_49966_().m_61124_(UNSTABLE, false));
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Fires only when the block has just been placed, not when the old state was already this
        // block, and is already powered. The block is then removed so the charge replaces it.
        if (!oldState.m_60713_(state.m_60734_()) && level.m_276867_(pos)) {
            explode(level, pos);
            level.m_7471_(pos, false);
        }
    }

    /**
     * Explodes when a neighbouring change leaves this block powered by redstone.
     */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (level.m_276867_(pos)) {
            explode(level, pos);
            level.m_7471_(pos, false);
        }
    }

    /**
     * Uses {@link #explode(Level, BlockPos)} whenever this block is broken by
     * a player in survival mode while it is unstable.
     */
    @Override
    public void m_5707_(Level levelIn, BlockPos pos, BlockState state, Player player) {
        // The superclass call runs whether or not it explodes, so normal break handling always
        // happens.
        if (!levelIn.m_5776_()
                && !player.m_7500_()
                && state.m_61143_(UNSTABLE)) {
            explode(levelIn, pos);
        }

        super.m_5707_(levelIn, pos, state, player);
    }

    /**
     * Spawns a primed charge with a shortened fuse whenever this block
     * is destroyed by an explosion.
     */
    @Override
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
        if (!level.m_5776_()) {
            PrimedVoidCharge voidCharge = new PrimedVoidCharge(ModEntities.PRIMED_VOID_CHARGE.get(), level);
            voidCharge.m_6034_((double)pos.m_123341_() + 0.5D, (double)pos.m_123342_(), (double)pos.m_123343_() + 0.5D);
            int i = voidCharge.getFuse();
            // The fuse is a random value with bound i/4, plus i/8. If getFuse returned 80, the new
            // fuse would be 10 to 29 ticks, well under the normal fuse.
            voidCharge.setFuse(level.f_46441_.m_188503_(i / 4) + i / 8);
            level.m_7967_(voidCharge);
        }
    }

    /**
     * Spawns an ownerless charge.
     */
    public static void explode(Level pLevel, BlockPos pPos) {
        explode(pLevel, pPos, null);
    }

    public static void explode(Level pLevel, BlockPos pPos, @Nullable LivingEntity pEntity) {
        if (!pLevel.f_46443_) {
            PrimedVoidCharge voidCharge = new PrimedVoidCharge(ModEntities.PRIMED_VOID_CHARGE.get(), pLevel);
            // The charge is centred horizontally in the block and sits at the block's bottom y.
            voidCharge.m_6034_((double)pPos.m_123341_() + 0.5D, (double)pPos.m_123342_(), (double)pPos.m_123343_() + 0.5D);
            voidCharge.setOwner(pEntity);
            pLevel.m_7967_(voidCharge);
            pLevel.m_6263_(null, voidCharge.m_20185_(), voidCharge.m_20186_(), voidCharge.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
            pLevel.m_142346_(pEntity, GameEvent.f_157776_, pPos);
        }
    }

    /**
     * Ignites this block and removes it when used with flint and steel
     * or a fire charge.
     */
    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        ItemStack itemstack = pPlayer.m_21120_(pHand);
        if (!itemstack.m_150930_(Items.f_42409_) && !itemstack.m_150930_(Items.f_42613_)) {
            return super.m_6227_(pState, pLevel, pPos, pPlayer, pHand, pHit);
        } else {
            explode(pLevel, pPos, pPlayer);
            // Replaces the block with air using flags 11, so it is gone before the charge
            // detonates.
            pLevel.m_7731_(pPos, Blocks.f_50016_.m_49966_(), 11);
            // The item is captured before the stack is damaged or shrunk, so the use stat still
            // records it if the stack empties.
            Item item = itemstack.m_41720_();
            if (!pPlayer.m_7500_()) {
                // In creative nothing is used up. Flint and steel loses 1 durability, with the
                // callback passing the hand when it breaks, while a fire charge is shrunk by one.
                if (itemstack.m_150930_(Items.f_42409_)) {
                    itemstack.m_41622_(1, pPlayer, (p) -> {
                        p.m_21190_(pHand);
                    });
                } else {
                    itemstack.m_41774_(1);
                }
            }

            pPlayer.m_36246_(Stats.f_12982_.m_12902_(item));
            return InteractionResult.m_19078_(pLevel.f_46443_);
        }
    }

    /**
     * Uses {@link #explode(Level, BlockPos, LivingEntity)} if the projectile is on fire.
     */
    @Override
    public void m_5581_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!level.m_5776_()) {
            BlockPos pos = hit.m_82425_();
            Entity entity = projectile.m_19749_();
            // The projectile must be burning and pass m_142265_ for this position. Its owner
            // becomes the charge's owner only if it is a LivingEntity.
            if (projectile.m_6060_() && projectile.m_142265_(level, pos)) {
                explode(level, pos, entity instanceof LivingEntity ? (LivingEntity)entity : null);
                level.m_7471_(pos, false);
            }
        }
    }

    @Override
    public boolean m_6903_(Explosion explosion) {
        // Returns false for every explosion.
        return false;
    }

    /**
     * UNSTABLE: if true, the block explodes when broken in survival.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Adds UNSTABLE to the state definition, which the constructor's default state requires.
        builder.m_61104_(UNSTABLE);
    }

}
