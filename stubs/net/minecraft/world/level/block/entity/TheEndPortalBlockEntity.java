// Stand-in for Minecraft's TheEndPortalBlockEntity, written for this mod.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TheEndPortalBlockEntity extends BlockEntity {
    protected TheEndPortalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The vanilla end portal type is not modelled; subclasses give theirs through m_58903_. */
    public TheEndPortalBlockEntity(BlockPos pos, BlockState state) {
        this(null, pos, state);
    }
}
