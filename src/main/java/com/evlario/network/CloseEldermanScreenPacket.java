/*
 * Tells the server that a player closed the screen tied to one Elderman entity, identified by its
 * entity id sent as a plain int. The handler queues its work, looks the id up in the sender's
 * level and calls onPlayerCloseGui with the sender's UUID.
 */
package com.evlario.network;

import com.evlario.content.EldermanEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class CloseEldermanScreenPacket {
    private final int eldermanEntityId;

    public CloseEldermanScreenPacket(int eldermanEntityId) {
        this.eldermanEntityId = eldermanEntityId;
    }

    public static void encode(CloseEldermanScreenPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.eldermanEntityId);
    }

    public static CloseEldermanScreenPacket decode(FriendlyByteBuf buf) {
        return new CloseEldermanScreenPacket(buf.readInt());
    }

    public static void handle(CloseEldermanScreenPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            // An id that no longer resolves, or resolves to another entity type, fails the
            // instanceof check and is ignored.
            Entity entity = sender.m_9236_().m_6815_(packet.eldermanEntityId);
            if (entity instanceof EldermanEntity elderman) {
                elderman.onPlayerCloseGui(sender.m_20148_());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
