/*
 * Sends a list of teleporter destinations to the client and hands it to an open teleporter menu.
 * encode writes an int count and then each entry through toNetwork. decode reads the count and
 * then that many entries through fromNetwork. handle runs on the client work queue, where it gives
 * the list to the player's open VoidTeleporterMenu or logs a warning and discards it.
 */
package com.evlario.network;

import com.evlario.content.menu.VoidTeleporterMenu;
import com.evlario.data.TeleporterEntry;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public class SyncTeleporterDestinationsPacket {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The list given to the constructor is stored as is, and after decoding that same list goes to
     * setDestinations.
     */
    private final List<TeleporterEntry> destinations;

    public SyncTeleporterDestinationsPacket(List<TeleporterEntry> destinations) {
        this.destinations = destinations;
    }

    public static void encode(SyncTeleporterDestinationsPacket packet, FriendlyByteBuf buffer) {
        // The count prefix tells decode how many entries follow; three destinations are sent as
        // the int 3 and then three entries.
        buffer.writeInt(packet.destinations.size());
        for (TeleporterEntry dest : packet.destinations) {
            dest.toNetwork(buffer);
        }
    }

    public static SyncTeleporterDestinationsPacket decode(FriendlyByteBuf buffer) {
        int size = buffer.readInt();
        // The decoded count is also used as the list's starting capacity.
        List<TeleporterEntry> destinations = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            destinations.add(TeleporterEntry.fromNetwork(buffer));
        }
        return new SyncTeleporterDestinationsPacket(destinations);
    }

    public static void handle(SyncTeleporterDestinationsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            LOGGER.debug("[VoidTeleporter] Client received destinations packet with {} entries", packet.destinations.size());
            // f_91074_ is tested for null before f_36096_ is read. If the menu is closed or
            // another menu is open when the packet arrives, the list is dropped.
            if (mc.f_91074_ != null && mc.f_91074_.f_36096_ instanceof VoidTeleporterMenu menu) {
                menu.setDestinations(packet.destinations);
                LOGGER.debug("[VoidTeleporter] Set destinations on menu");
            } else {
                LOGGER.warn("[VoidTeleporter] Menu not ready or wrong type!");
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
