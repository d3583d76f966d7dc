/*
 * A plain block whose loot-table drops are always empty. When asked for its item stack, it returns
 * a new warped crate item regardless of state or position.
 */
package com.evlario.content;

import com.evlario.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class WarpedCrateBlock extends Block {

    public WarpedCrateBlock(Properties properties) {
        super(properties);
    }

    /** Disable default loot table drops. */
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // No loot is produced from the loot table for any state or parameters.
        return List.of();
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // A new stack is created on each call, ignoring the level, position and state.
        return new ItemStack(ModItems.WARPED_CRATE.get());
    }
}
