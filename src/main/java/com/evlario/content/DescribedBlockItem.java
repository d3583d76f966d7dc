/*
 * Gives a placeable block item one grey description line in its tooltip, taken from the
 * translation key m_5524_() with ".desc" added.
 */
package com.evlario.content;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * A block item whose tooltip shows a ".desc" line, like DescribedItem.
 */
public class DescribedBlockItem extends BlockItem {

    public DescribedBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * Adds a single line per call and does not call the superclass method, so this class adds only
     * the ".desc" entry to the tooltip list.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }
}
