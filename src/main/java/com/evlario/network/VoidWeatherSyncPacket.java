/*
 * Passes a weather state to the client as two ints: a weather id and the ticks remaining. encode
 * and decode use the same order. handle forwards both to VoidWeatherClientHandler.onWeatherSync on
 * the client work queue.
 */
package com.evlario.network;

import com.evlario.client.VoidWeatherClientHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class VoidWeatherSyncPacket {
    private final int weatherId;
    private final int ticksRemaining;

    public VoidWeatherSyncPacket(int weatherId, int ticksRemaining) {
        this.weatherId = weatherId;
        this.ticksRemaining = ticksRemaining;
    }

    public static void encode(VoidWeatherSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.weatherId);
        // Both fields are full 4-byte ints, so the packet body is 8 bytes.
        buf.writeInt(packet.ticksRemaining);
    }

    public static VoidWeatherSyncPacket decode(FriendlyByteBuf buf) {
        int weatherId = buf.readInt();
        int ticksRemaining = buf.readInt();
        return new VoidWeatherSyncPacket(weatherId, ticksRemaining);
    }

    public static void handle(VoidWeatherSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The id is passed on unchanged; any meaning given to it lies in onWeatherSync.
            VoidWeatherClientHandler.onWeatherSync(packet.weatherId, packet.ticksRemaining);
        });
        ctx.get().setPacketHandled(true);
    }
}
