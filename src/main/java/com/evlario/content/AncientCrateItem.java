/*
 * A fishing crate variant that plays its own sound at the opener's position and returns false from
 * shouldPlayOpenSound for every stack.
 */
package com.evlario.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Ancient crate fishing variant.
 */
public class AncientCrateItem extends FishingCrateItem {

    public AncientCrateItem(Item.Properties props, ResourceLocation lootTable) {
        super(props, lootTable);
    }

    @Override
    protected void onCrateOpened(ServerLevel level, ServerPlayer player, ItemStack stack) {
        // Volume is 0.8, and the pitch is 0.7 plus a random float scaled by 0.2, so each opening
        // sounds slightly different.
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11889_, SoundSource.PLAYERS, 0.8f, 0.7f + level.m_213780_().m_188501_() * 0.2f);
    }

    @Override
    protected boolean shouldPlayOpenSound(ItemStack stack) {
        return false;
    }
}
