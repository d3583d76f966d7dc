/*
 * An item that, after the normal m_5922_ handling from DescribedItem, moves the using entity to a
 * destination found by TeleportUtil, but only on a ServerLevel and only when a destination exists.
 */
package com.evlario.content;

import com.evlario.util.TeleportUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WarpedFishItem extends DescribedItem {

    public WarpedFishItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        ItemStack result = super.m_5922_(stack, level, entity);
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // A null result means no destination was found; the fish is still consumed, and the
            // superclass result is returned unchanged in either case.
            Vec3 destination = TeleportUtil.findVisibleSafeDestination(serverLevel, entity, entity, 6.0D, 24);
            if (destination != null) {
                TeleportUtil.teleportEntity(serverLevel, entity, destination);
            }
        }
        return result;
    }
}
