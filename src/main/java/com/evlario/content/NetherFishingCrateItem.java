/*
 * Fishing crate variant that adds one extra step to the base crate: the first time a given stack
 * is opened, it may call player.m_20254_. The first-open flag lives in the stack's own tag, so
 * each stack rolls at most once.
 */
package com.evlario.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class NetherFishingCrateItem extends FishingCrateItem {

    /**
     * Key of the boolean flag that marks a stack as having already rolled.
     */
    private static final String TAG_NETHER_CRATE_OPENED = "NetherCrateOpened";
    private static final float FIRE_CHANCE = 0.25f;
    private static final int FIRE_SECONDS = 4;

    public NetherFishingCrateItem(Properties properties, ResourceLocation lootTable) {
        super(properties, lootTable);
    }

    @Override
    protected void onCrateOpened(ServerLevel level, ServerPlayer player, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        // Once the flag is set the method returns early, so reopening the same stack never rolls
        // again.
        if (tag.m_128471_(TAG_NETHER_CRATE_OPENED)) return;

        tag.m_128379_(TAG_NETHER_CRATE_OPENED, true);

        RandomSource random = level.m_213780_();
        // A float roll below 0.25 hits, about one opening in four; FIRE_SECONDS is passed straight
        // to m_20254_.
        if (random.m_188501_() < FIRE_CHANCE) {
            player.m_20254_(FIRE_SECONDS);
        }
    }
}
