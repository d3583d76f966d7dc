/*
 * Passes a rift-link state from the network to the client HUD. A boolean and a long tick value are
 * written and read in that order. handle forwards both values to VoidRiftHudOverlay.setRiftLink on
 * the client work queue.
 */
package com.evlario.network;

import com.evlario.client.VoidRiftHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class VoidRiftLinkPacket {
    private final boolean active;
    private final long expireTick;

    public VoidRiftLinkPacket(boolean active, long expireTick) {
        this.active = active;
        this.expireTick = expireTick;
    }

    public static void encode(VoidRiftLinkPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.active);
        // decode must read the boolean first and then the long, matching this order.
        buf.writeLong(packet.expireTick);
    }

    public static VoidRiftLinkPacket decode(FriendlyByteBuf buf) {
        boolean active = buf.readBoolean();
        long expireTick = buf.readLong();
        return new VoidRiftLinkPacket(active, expireTick);
    }

    public static void handle(VoidRiftLinkPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The call is made inside enqueueWork, so the overlay is updated on the work thread
            // and not on the network thread.
            VoidRiftHudOverlay.setRiftLink(packet.active, packet.expireTick);
        });
        ctx.get().setPacketHandled(true);
    }
}
