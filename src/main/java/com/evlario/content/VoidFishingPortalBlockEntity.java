package com.evlario.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block Entity for Void Fishing Portal — just extends TheEndPortalBlockEntity
 * so the portal renders like an End Portal.
 */
public class VoidFishingPortalBlockEntity extends TheEndPortalBlockEntity {

    /**
     * Holds no state of its own; all behaviour, including rendering, comes from the End portal
     * block entity.
     */
    public VoidFishingPortalBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
