package com.evlario.data;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * Record representing a void rift pair - a connection between an Overworld position
 * and an End dimension position.
 */
public record VoidRiftEntry(
    BlockPos overworldPos,  // The rift position in the Overworld
    BlockPos endPos,        // The linked position in the End
    long expireTick         // Game tick when this rift expires
) {
    /**
     * These keys must match between toNbt and fromNbt. Renaming one leaves values saved under the
     * old name unread.
     */
    private static final String TAG_OVERWORLD_X = "OverworldX";
    private static final String TAG_OVERWORLD_Y = "OverworldY";
    private static final String TAG_OVERWORLD_Z = "OverworldZ";
    private static final String TAG_END_X = "EndX";
    private static final String TAG_END_Y = "EndY";
    private static final String TAG_END_Z = "EndZ";
    private static final String TAG_EXPIRE_TICK = "ExpireTick";
    
    /**
     * Serializes this entry to NBT.
     */
    public CompoundTag toNbt() {
        // Each coordinate is stored as its own int instead of a packed long.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(TAG_OVERWORLD_X, overworldPos.m_123341_());
        tag.m_128405_(TAG_OVERWORLD_Y, overworldPos.m_123342_());
        tag.m_128405_(TAG_OVERWORLD_Z, overworldPos.m_123343_());
        tag.m_128405_(TAG_END_X, endPos.m_123341_());
        tag.m_128405_(TAG_END_Y, endPos.m_123342_());
        tag.m_128405_(TAG_END_Z, endPos.m_123343_());
        tag.m_128356_(TAG_EXPIRE_TICK, expireTick);
        return tag;
    }
    
    /**
     * Deserializes an entry from NBT.
     */
    public static VoidRiftEntry fromNbt(CompoundTag tag) {
        BlockPos overworldPos = new BlockPos(
            tag.m_128451_(TAG_OVERWORLD_X),
            tag.m_128451_(TAG_OVERWORLD_Y),
            tag.m_128451_(TAG_OVERWORLD_Z)
        );
        BlockPos endPos = new BlockPos(
            tag.m_128451_(TAG_END_X),
            tag.m_128451_(TAG_END_Y),
            tag.m_128451_(TAG_END_Z)
        );
        // The expire tick is stored as a long, unlike the int coordinates.
        long expireTick = tag.m_128454_(TAG_EXPIRE_TICK);
        return new VoidRiftEntry(overworldPos, endPos, expireTick);
    }
}
