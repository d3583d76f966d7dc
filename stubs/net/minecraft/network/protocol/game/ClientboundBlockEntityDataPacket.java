// Stand-in for Minecraft's ClientboundBlockEntityDataPacket, written for this mod: the position, type and update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only holds its three values, with no network-buffer write and no handle method, unlike
 * Minecraft's packet.
 */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    /** create: with the block entity's update tag */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        CompoundTag tag = be.m_5995_();
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.m_58903_(), tag == null || tag.m_128456_() ? null : tag);
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be) { return m_195640_(be); }

    /** getPos */ public BlockPos m_131708_() { return pos; }
    /** getType */ public BlockEntityType<?> m_195641_() { return type; }
    public CompoundTag getTag() { return tag; }
}
