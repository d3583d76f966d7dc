/*
 * Sends the Gravity Hammer's charge level from the client. On the server, the slam runs with that
 * level only when the sender's held stack is a GravityHammerItem.
 */
package com.evlario.network;

import com.evlario.content.GravityHammerItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server when the player swings the Gravity Hammer.
 * Triggers the gravity slam with the clamped charge level.
 */
public class GravityHammerSwingPacket {

    private final float chargeLevel;

    public GravityHammerSwingPacket(float chargeLevel) {
        this.chargeLevel = chargeLevel;
    }

    public static void encode(GravityHammerSwingPacket packet, FriendlyByteBuf buf) {
        buf.writeFloat(packet.chargeLevel);
    }

    public static GravityHammerSwingPacket decode(FriendlyByteBuf buf) {
        return new GravityHammerSwingPacket(buf.readFloat());
    }

    public static void handle(GravityHammerSwingPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            ItemStack stack = sender.m_21205_();
            // Clamps the charge to 0.1..1.0, so 1.7 becomes 1.0 and -3 becomes 0.1. NaN passes
            // through both Math calls unchanged, which is why the next line rejects it.
            float chargeLevel = Math.max(0.1f, Math.min(1.0f, packet.chargeLevel));
            if (Float.isNaN(chargeLevel)) return;

            if (stack.m_41720_() instanceof GravityHammerItem) {
                // Perform the gravity slam
                GravityHammerItem.performGravitySlam(sender, stack, chargeLevel);
            }
        });
        // Marked handled right after queueing, whether or not the slam later runs.
        ctx.get().setPacketHandled(true);
    }
}
