/*
 * Lets a client switch a teleporter between public and private on the server. It carries a
 * position and one boolean, written and read in that order. handle applies the flag on the work
 * queue after the sender, m_20275_ and type checks.
 */
package com.evlario.network;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record SetTeleporterPublicPacket(BlockPos pos, boolean isPublic) {
    public static void encode(SetTeleporterPublicPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        buf.writeBoolean(packet.isPublic);
    }

    public static SetTeleporterPublicPacket decode(FriendlyByteBuf buf) {
        return new SetTeleporterPublicPacket(buf.m_130135_(), buf.readBoolean());
    }

    public static void handle(SetTeleporterPublicPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64) return;
            BlockEntity be = player.m_9236_().m_7702_(packet.pos);
            if (be instanceof VoidTeleporterBlockEntity teleporter) {
                // Unlike the name and icon packets, this needs a non-null owner that matches the
                // sender. An unowned teleporter therefore can never have its flag changed through
                // this packet.
                if (teleporter.getOwnerUUID() != null && teleporter.getOwnerUUID().equals(player.m_20148_())) {
                    teleporter.setPublic(packet.isPublic);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
