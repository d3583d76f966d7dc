/*
 * Asks the server to deactivate the void teleporter at one position. handle queues its work and
 * acts only if the sender exists, is within the distance limit of the block's centre, and the
 * block entity there is a void teleporter; any failed check ends it silently.
 */
package com.evlario.network;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record DeactivateTeleportPacket(BlockPos pos) {

    public static void encode(DeactivateTeleportPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
    }

    public static DeactivateTeleportPacket decode(FriendlyByteBuf buf) {
        return new DeactivateTeleportPacket(buf.m_130135_());
    }

    public static void handle(DeactivateTeleportPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }

            // Distance check
            if (player.m_20275_(
                    packet.pos.m_123341_() + 0.5,
                    packet.pos.m_123342_() + 0.5,
                    packet.pos.m_123343_() + 0.5) > 64.0) {
                // Same limit as the activate request: centre offset +0.5 on each axis, above 64.0
                // rejected.
                return;
            }

            // Validate teleporter exists
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            if (blockEntity instanceof VoidTeleporterBlockEntity teleporter) {
                // No destination or saved-data check is made here, unlike activation.
                teleporter.deactivate();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
