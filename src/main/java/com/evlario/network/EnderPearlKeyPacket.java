package com.evlario.network;

import com.evlario.content.EnderPearlChargeModifier;
import com.evlario.util.EvlaRioEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server when the player presses the teleport key. A fully charged
 * Tinkers' tool fires its ender pearl first; otherwise a fully charged voidsteel weapon does.
 */
public class EnderPearlKeyPacket {

    public EnderPearlKeyPacket() {
    }

    public static void encode(EnderPearlKeyPacket packet, FriendlyByteBuf buf) {
    }

    public static EnderPearlKeyPacket decode(FriendlyByteBuf buf) {
        return new EnderPearlKeyPacket();
    }

    public static void handle(EnderPearlKeyPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // The modifier is a Tinkers' type, so it is reached only with that mod loaded.
            if (ModList.get().isLoaded("tconstruct") && EnderPearlChargeModifier.tryUse(sender)) return;
            EvlaRioEvents.tryUseVoidsteelCharge(sender);
        });
        ctx.get().setPacketHandled(true);
    }
}
