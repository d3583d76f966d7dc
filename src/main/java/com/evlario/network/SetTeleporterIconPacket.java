/*
 * Lets a client change the icon item of a teleporter block entity on the server. encode writes the
 * position and then the stack, and decode reads them back in that same order. handle queues the
 * change as work, then checks the sender, the m_20275_ value, the block entity type and the owner
 * before calling setIcon.
 */
package com.evlario.network;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record SetTeleporterIconPacket(BlockPos pos, ItemStack icon) {
    public static void encode(SetTeleporterIconPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        buf.m_130055_(packet.icon);
    }

    public static SetTeleporterIconPacket decode(FriendlyByteBuf buf) {
        return new SetTeleporterIconPacket(buf.m_130135_(), buf.m_130267_());
    }

    public static void handle(SetTeleporterIconPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // 0.5 is added to each coordinate to aim at the block centre, so pos (10, 64, -3) is
            // tested at (10.5, 64.5, -2.5). A result above 64 drops the request.
            if (player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64) return;
            BlockEntity be = player.m_9236_().m_7702_(packet.pos);
            if (be instanceof VoidTeleporterBlockEntity teleporter) {
                // A teleporter with no owner takes the icon from any sender; otherwise the
                // sender's m_20148_ value must equal the owner UUID.
                if (teleporter.getOwnerUUID() == null || teleporter.getOwnerUUID().equals(player.m_20148_())) {
                    teleporter.setIcon(packet.icon);
                }
            }
        });
        // This is set right after queueing, before the queued checks have run.
        ctx.get().setPacketHandled(true);
    }
}
