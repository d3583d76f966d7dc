/*
 * Asks the server to set a void teleporter's destination, applying it only after checks against
 * the sending player. encode and decode keep the source before the destination; handle queues its
 * work and drops the request silently at the first failed check, so the sender gets no reply
 * either way.
 */
package com.evlario.network;

import com.evlario.content.blockentity.VoidTeleporterBlockEntity;
import com.evlario.data.TeleporterEntry;
import com.evlario.data.VoidTeleporterSavedData;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record ActivateTeleportPacket(BlockPos sourcePos, BlockPos destinationPos) {

    public static void encode(ActivateTeleportPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.sourcePos);
        buf.m_130064_(packet.destinationPos);
    }

    public static ActivateTeleportPacket decode(FriendlyByteBuf buf) {
        // Argument order matters: the first read fills sourcePos, matching encode's write order.
        return new ActivateTeleportPacket(buf.m_130135_(), buf.m_130135_());
    }

    public static void handle(ActivateTeleportPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }

            // Distance check
            if (player.m_20275_(
                    packet.sourcePos.m_123341_() + 0.5,
                    packet.sourcePos.m_123342_() + 0.5,
                    packet.sourcePos.m_123343_() + 0.5) > 64.0) {
                // Measured from the block's centre (each coordinate +0.5); anything above 64.0
                // ends the request.
                return;
            }

            // Validate destination via SavedData
            if (!(player.m_9236_() instanceof ServerLevel level)) {
                return;
            }

            VoidTeleporterSavedData data = VoidTeleporterSavedData.get(level);
            Optional<TeleporterEntry> destEntry = data.get(packet.destinationPos);

            // An unknown destination and one whose entry is hidden from the sender's UUID both end
            // the request before the source block is looked at.
            if (destEntry.isEmpty() || !destEntry.get().isVisibleTo(player.m_20148_())) {
                return;
            }

            // Validate source exists
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.sourcePos);
            // A position with no block entity, or one of another kind, is ignored silently.
            if (blockEntity instanceof VoidTeleporterBlockEntity teleporter) {
                teleporter.changeDestination(packet.destinationPos);
            }
        });
        // Marked handled right away; the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
