package com.evlario.network;

import com.evlario.content.menu.VoidTeleporterMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server to request updated teleporter destinations.
 */
public class RequestTeleporterDestinationsPacket {

    /**
     * Encodes this packet to a byte buffer.
     */
    public static void encode(RequestTeleporterDestinationsPacket packet, FriendlyByteBuf buf) {
        // No data needed
    }

    /**
     * Decodes this packet from a byte buffer.
     */
    public static RequestTeleporterDestinationsPacket decode(FriendlyByteBuf buf) {
        // There is no payload. The server works only from the sender's currently open menu.
        return new RequestTeleporterDestinationsPacket();
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(RequestTeleporterDestinationsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // Check if container menu is a Void Teleporter
                AbstractContainerMenu containerMenu = player.f_36096_;
                // The server replies only while the sender's open menu is a VoidTeleporterMenu.
                // Otherwise no reply is sent.
                if (containerMenu instanceof VoidTeleporterMenu menu) {
                    // Refresh and send destinations to client
                    menu.refreshDestinations();
                    ModNetworking.sendToPlayer(
                        new SyncTeleporterDestinationsPacket(menu.getDestinations()),
                        player
                    );
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
