/*
 * Lets a client rename a teleporter block entity on the server. The position and the name are
 * written and read in the same order. handle applies the name on the work queue only after the
 * same sender, m_20275_, type and owner checks that the icon packet uses.
 */
package com.evlario.network;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record SetTeleporterNamePacket(BlockPos pos, String name) {
    public static void encode(SetTeleporterNamePacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        // Both this write and decode pass 64; keep the two equal so each side applies the same
        // limit to the name.
        buf.m_130072_(packet.name, 64);
    }

    public static SetTeleporterNamePacket decode(FriendlyByteBuf buf) {
        return new SetTeleporterNamePacket(buf.m_130135_(), buf.m_130136_(64));
    }

    public static void handle(SetTeleporterNamePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64) return;
            BlockEntity be = player.m_9236_().m_7702_(packet.pos);
            if (be instanceof VoidTeleporterBlockEntity teleporter) {
                // Unowned teleporters can be renamed by any sender within range; owned ones only
                // by their owner.
                if (teleporter.getOwnerUUID() == null || teleporter.getOwnerUUID().equals(player.m_20148_())) {
                    teleporter.setTeleporterName(packet.name);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
