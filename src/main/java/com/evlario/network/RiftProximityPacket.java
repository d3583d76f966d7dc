package com.evlario.network;

import com.evlario.client.RiftProximityHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from server to client as the player approaches a Rift.
 * Carries the rift position and the player's distance to it.
 */
public class RiftProximityPacket {
    private final BlockPos riftPos;
    private final double distance;

    public RiftProximityPacket(BlockPos riftPos, double distance) {
        this.riftPos = riftPos;
        this.distance = distance;
    }

    /**
     * Encodes this packet to a byte buffer.
     */
    public static void encode(RiftProximityPacket packet, FriendlyByteBuf buf) {
        // Position goes first, then distance as a full double. decode reads them in the same
        // order.
        buf.m_130064_(packet.riftPos);
        buf.writeDouble(packet.distance);
    }

    /**
     * Decodes this packet from a byte buffer.
     */
    public static RiftProximityPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        double distance = buf.readDouble();
        return new RiftProximityPacket(pos, distance);
    }

    /**
     * Handles this packet on the client side.
     */
    public static void handle(RiftProximityPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // This is passed to RiftProximityHandler on the client main thread. Nothing is sent back
        // to the server.
        ctx.get().enqueueWork(() -> {
            // Client-side only code
            RiftProximityHandler.onRiftProximity(packet.riftPos, packet.distance);
        });
        ctx.get().setPacketHandled(true);
    }
}
