/*
 * Gives an item a gray description tooltip line and, for stacks in two fishing-loot tags, holds
 * dropped item entities up at a lava surface or at a fixed height. onEntityItemUpdate tries the
 * lava path for NETHER_FISHING_LOOT stacks, then the void path for VOID_FISHING_LOOT stacks.
 * floatInLava uses findNearbyLavaPos and then findLavaSurfacePos to locate the top lava block,
 * while floatOnVoid uses a fixed height in one dimension. Both lift an entity only when it is
 * below the target, and both remove its downward motion.
 */
package com.evlario.content;

import com.evlario.registry.ModTags;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DescribedItem extends Item {
    // Surface visual tuning for lava floating items.
    private static final double LAVA_SURFACE_OFFSET = 0.10;
    /**
     * Horizontal velocity is scaled by this each time an item is lifted, so a sideways speed of
     * 0.2 becomes 0.18.
     */
    private static final double LAVA_DRIFT = 0.90;
    // Surface visual tuning for void floating items.
    private static final double VOID_SURFACE_OFFSET = 0.10;
    private static final double VOID_DRIFT = 0.90;
    public DescribedItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // The tooltip line is the translation of m_5524_() with .desc appended, so each item id
        // gets its own description key.
        pTooltipComponents.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        try {
            // Lava handling is tried first, so a stack in both tags that is lifted from lava skips
            // the void check.
            if (stack.m_204117_(ModTags.Items.NETHER_FISHING_LOOT) && floatInLava(entity)) {
                return false;
            }
            if (stack.m_204117_(ModTags.Items.VOID_FISHING_LOOT) && floatOnVoid(entity)) {
                return false;
            }
        } catch (NoClassDefFoundError ignored) {
            // Optional dependency missing; do nothing special.
        }
        // Every path returns false, so the floating helpers act only through their changes to the
        // entity.
        return false;
    }

    private static boolean floatInLava(ItemEntity entity) {
        // Nothing is done unless entity.m_20077_() holds.
        if (!entity.m_20077_()) {
            return false;
        }
        entity.m_20095_();
        entity.m_7311_(0);
        Level level = entity.m_9236_();
        // Lava is looked for at the entity's block and at one block below and above it.
        BlockPos lavaPos = findNearbyLavaPos(level, entity.m_20183_());
        if (lavaPos == null) {
            return false;
        }

        BlockPos surfacePos = findLavaSurfacePos(level, lavaPos);
        FluidState surfaceFluid = level.m_6425_(surfacePos);
        // Example: a top lava block at y 40 with a reported height of 0.875 gives 40 + 0.875 -
        // 0.10 = 40.775.
        double targetY = surfacePos.m_123342_() + surfaceFluid.m_76155_(level, surfacePos) - LAVA_SURFACE_OFFSET;
        // Items already at or above the target are left to move freely.
        if (entity.m_20186_() < targetY) {
            entity.m_6034_(entity.m_20185_(), targetY, entity.m_20189_());
            Vec3 delta = entity.m_20184_();
            // Downward speed is clamped to zero so the item does not sink again on the next
            // update, while upward speed is kept.
            double yVelocity = Math.max(0.0D, delta.f_82480_);
            entity.m_20334_(delta.f_82479_ * LAVA_DRIFT, yVelocity, delta.f_82481_ * LAVA_DRIFT);
            entity.f_19812_ = true;
        }
        return true;
    }

    private static boolean floatOnVoid(ItemEntity entity) {
        Level level = entity.m_9236_();
        // Applies only in the dimension keyed Level.f_46430_.
        if (level.m_46472_() != Level.f_46430_) {
            return false;
        }
        double visualSurfaceY = 0.9375D;
        // The target is 0.9375 + 0.10 = 1.0375, so an item at y 0.5 is moved up to 1.0375.
        double targetY = visualSurfaceY + VOID_SURFACE_OFFSET;
        if (entity.m_20186_() >= targetY) {
            return false;
        }
        entity.m_6034_(entity.m_20185_(), targetY, entity.m_20189_());
        Vec3 delta = entity.m_20184_();
        double yVelocity = Math.max(0.0D, delta.f_82480_);
        entity.m_20334_(delta.f_82479_ * VOID_DRIFT, yVelocity, delta.f_82481_ * VOID_DRIFT);
        entity.f_19812_ = true;
        return true;
    }

    /**
     * Checks the position, then the block below, then the block above, and returns the first one
     * whose fluid is in FluidTags.f_13132_, or null.
     */
    private static BlockPos findNearbyLavaPos(Level level, BlockPos pos) {
        if (level.m_6425_(pos).m_205070_(FluidTags.f_13132_)) {
            return pos;
        }

        BlockPos below = pos.m_7495_();
        if (level.m_6425_(below).m_205070_(FluidTags.f_13132_)) {
            return below;
        }

        BlockPos above = pos.m_7494_();
        if (level.m_6425_(above).m_205070_(FluidTags.f_13132_)) {
            return above;
        }
        return null;
    }

    private static BlockPos findLavaSurfacePos(Level level, BlockPos startPos) {
        BlockPos.MutableBlockPos mutable = startPos.m_122032_();
        // Climbs while the block above is still in the tag, so the result is the topmost block of
        // the continuous column that starts at startPos.
        while (level.m_6425_(mutable.m_7494_()).m_205070_(FluidTags.f_13132_)) {
            mutable.m_122173_(Direction.UP);
        }
        return mutable.m_7949_();
    }
}
