/*
 * Asks the server to start forging at a void anvil. The packet carries only the block position.
 * The queued handler drops the request without a sender or when m_20275_ of the block centre
 * exceeds 64. Otherwise it passes the sender to startForging.
 */
package com.evlario.network;

import com.evlario.content.blockentity.VoidAnvilBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record StartForgingPacket(BlockPos pos) {
    public static void encode(StartForgingPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
    }

    public static StartForgingPacket decode(FriendlyByteBuf buf) {
        return new StartForgingPacket(buf.m_130135_());
    }

    public static void handle(StartForgingPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            if (player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64) return;

            BlockEntity be = player.m_9236_().m_7702_(packet.pos);
            // Nothing happens unless the block entity at the position is a VoidAnvilBlockEntity.
            if (be instanceof VoidAnvilBlockEntity anvil) {
                anvil.startForging(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
