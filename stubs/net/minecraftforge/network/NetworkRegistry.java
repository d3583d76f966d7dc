// Stand-in for Forge (network), written for this mod.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // Forge does not test a channel against its own version when it is created, and compares
        // versions with the other side during the login handshake; this stub throws here when
        // either predicate rejects the channel's own version.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " does not accept its own version " + version);
        }
        SimpleChannel channel = new SimpleChannel(name, version);
        if (CHANNELS.putIfAbsent(name, channel) != null) throw new IllegalArgumentException("Duplicate channel " + name);
        return channel;
    }

    public static Map<ResourceLocation, SimpleChannel> getChannels() {
        return java.util.Collections.unmodifiableMap(CHANNELS);
    }

    public static class ChannelBuilder {
        private final ResourceLocation channelName;
        private Supplier<String> networkProtocolVersion;
        private Predicate<String> clientAcceptedVersions;
        private Predicate<String> serverAcceptedVersions;

        private ChannelBuilder(ResourceLocation channelName) {
            this.channelName = channelName;
        }

        public static ChannelBuilder named(ResourceLocation channelName) {
            return new ChannelBuilder(channelName);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> networkProtocolVersion) {
            this.networkProtocolVersion = networkProtocolVersion;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> clientAcceptedVersions) {
            this.clientAcceptedVersions = clientAcceptedVersions;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> serverAcceptedVersions) {
            this.serverAcceptedVersions = serverAcceptedVersions;
            return this;
        }

        public SimpleChannel simpleChannel() {
            return newSimpleChannel(channelName, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        }
    }
}
