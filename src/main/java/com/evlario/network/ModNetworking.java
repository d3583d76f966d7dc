/*
 * Builds the mod's single network channel and registers every packet type on it, giving each one
 * an id from a counter in call order. Both sides must carry the same protocol version string.
 * register must have run before anything is sent through sendToServer, sendToPlayer or
 * sendGravityHammerSwing.
 */
package com.evlario.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    private ModNetworking() {}

    /**
     * Both accept predicates compare the other side's version with this exact string. Client and
     * server holding different values therefore refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("evlario", "main"))
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .simpleChannel();

    /**
     * Raised by one for each registerMessage call and never reset. Ids depend only on the order of
     * calls in register, so client and server must run the same sequence.
     */
    private static int packetId = 0;

    /**
     * With 21 registrations, the ids run from 0 for CrateDropChancesPacket to 20 for
     * GravityHammerSwingPacket, and EldermanShopPurchasePacket gets 16. Inserting a packet
     * anywhere but the end shifts every later id. A second call would carry on counting from 21.
     */
    public static void register() {
        // A registration without a direction argument, like this one, is accepted whichever way it
        // travels.
        CHANNEL.registerMessage(packetId++, CrateDropChancesPacket.class,
                CrateDropChancesPacket::encode,
                CrateDropChancesPacket::decode,
                CrateDropChancesPacket::handle);

        // Ender Forge packets
        CHANNEL.registerMessage(packetId++, StartForgingPacket.class,
                StartForgingPacket::encode,
                StartForgingPacket::decode,
                StartForgingPacket::handle);

        // Ender Pearl Key packets
        CHANNEL.registerMessage(packetId++, EnderPearlKeyPacket.class,
                EnderPearlKeyPacket::encode,
                EnderPearlKeyPacket::decode,
                EnderPearlKeyPacket::handle);

        // Teleportation Platform packets
        CHANNEL.registerMessage(packetId++, SetTeleporterNamePacket.class,
                SetTeleporterNamePacket::encode,
                SetTeleporterNamePacket::decode,
                SetTeleporterNamePacket::handle);

        CHANNEL.registerMessage(packetId++, SetTeleporterPublicPacket.class,
                SetTeleporterPublicPacket::encode,
                SetTeleporterPublicPacket::decode,
                SetTeleporterPublicPacket::handle);

        CHANNEL.registerMessage(packetId++, SetTeleporterIconPacket.class,
                SetTeleporterIconPacket::encode,
                SetTeleporterIconPacket::decode,
                SetTeleporterIconPacket::handle);

        CHANNEL.registerMessage(packetId++, ActivateTeleportPacket.class,
                ActivateTeleportPacket::encode,
                ActivateTeleportPacket::decode,
                ActivateTeleportPacket::handle);

        CHANNEL.registerMessage(packetId++, DeactivateTeleportPacket.class,
                DeactivateTeleportPacket::encode,
                DeactivateTeleportPacket::decode,
                DeactivateTeleportPacket::handle);

        // From here on, most registrations fix a direction. The channel then refuses such a packet
        // when it arrives from the other side.
        CHANNEL.registerMessage(packetId++, SyncTeleporterDestinationsPacket.class,
                SyncTeleporterDestinationsPacket::encode,
                SyncTeleporterDestinationsPacket::decode,
                SyncTeleporterDestinationsPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetId++, RequestTeleporterDestinationsPacket.class,
                RequestTeleporterDestinationsPacket::encode,
                RequestTeleporterDestinationsPacket::decode,
                RequestTeleporterDestinationsPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Void Rift Link packet (client-bound)
        CHANNEL.registerMessage(packetId++, VoidRiftLinkPacket.class,
                VoidRiftLinkPacket::encode,
                VoidRiftLinkPacket::decode,
                VoidRiftLinkPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Rift proximity packet
        CHANNEL.registerMessage(packetId++, RiftProximityPacket.class,
                RiftProximityPacket::encode,
                RiftProximityPacket::decode,
                RiftProximityPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Start altar infusion packet
        CHANNEL.registerMessage(packetId++, StartAltarInfusionPacket.class,
                StartAltarInfusionPacket::encode,
                StartAltarInfusionPacket::decode,
                StartAltarInfusionPacket::handle);

        // Void Weather Sync packet
        CHANNEL.registerMessage(packetId++, VoidWeatherSyncPacket.class,
                VoidWeatherSyncPacket::encode,
                VoidWeatherSyncPacket::decode,
                VoidWeatherSyncPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Elderman packets
        CHANNEL.registerMessage(packetId++, OpenEldermanScreenPacket.class,
                OpenEldermanScreenPacket::encode,
                OpenEldermanScreenPacket::decode,
                OpenEldermanScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Client-to-server requests such as this one and the shop purchase are pinned to the
        // server side, so a server cannot make a client run their handlers.
        CHANNEL.registerMessage(packetId++, EldermanQuestPacket.class,
                EldermanQuestPacket::encode,
                EldermanQuestPacket::decode,
                EldermanQuestPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Elderman shop purchase packet
        CHANNEL.registerMessage(packetId++, EldermanShopPurchasePacket.class,
                EldermanShopPurchasePacket::encode,
                EldermanShopPurchasePacket::decode,
                EldermanShopPurchasePacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Relay menu packets
        CHANNEL.registerMessage(packetId++, OpenRelayShopPacket.class,
                OpenRelayShopPacket::encode,
                OpenRelayShopPacket::decode,
                OpenRelayShopPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetId++, RelayShopPurchasePacket.class,
                RelayShopPurchasePacket::encode,
                RelayShopPurchasePacket::decode,
                RelayShopPurchasePacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(packetId++, CloseEldermanScreenPacket.class,
                CloseEldermanScreenPacket::encode,
                CloseEldermanScreenPacket::decode,
                CloseEldermanScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Gravity Hammer swing packet
        CHANNEL.registerMessage(packetId++, GravityHammerSwingPacket.class,
                GravityHammerSwingPacket::encode,
                GravityHammerSwingPacket::decode,
                GravityHammerSwingPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    /**
     * Client-side helper that wraps the raw charge in a GravityHammerSwingPacket. The server
     * clamps and NaN-checks it, so any float may be passed.
     */
    public static void sendGravityHammerSwing(float chargeLevel) {
        CHANNEL.sendToServer(new GravityHammerSwingPacket(chargeLevel));
    }

    /**
     * Sends any packet object from the client. Only classes registered in register have an id on
     * this channel.
     */
    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    /**
     * Targets exactly one connected player. EldermanShopPurchasePacket uses it to push the
     * refreshed shop screen after a purchase.
     */
    public static void sendToPlayer(Object packet, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
