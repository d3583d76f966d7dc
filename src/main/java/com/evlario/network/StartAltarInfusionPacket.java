/*
 * Asks the server to start infusion at an altar. Only the block position is sent. handle queues
 * work that drops the request when there is no sender or when m_20275_ of the block centre exceeds
 * 64, and otherwise passes the sender to the altar.
 */
package com.evlario.network;

import com.evlario.content.blockentity.AncientAltarBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record StartAltarInfusionPacket(BlockPos pos) {
    public static void encode(StartAltarInfusionPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
    }

    public static StartAltarInfusionPacket decode(FriendlyByteBuf buf) {
        return new StartAltarInfusionPacket(buf.m_130135_());
    }

    public static void handle(StartAltarInfusionPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            if (player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64) return;

            BlockEntity be = player.m_9236_().m_7702_(packet.pos);
            // Any other block entity, or none, at the position makes the request do nothing.
            if (be instanceof AncientAltarBlockEntity altar) {
                // No ownership check is made here; the sender is handed to startInfusion.
                altar.startInfusion(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
