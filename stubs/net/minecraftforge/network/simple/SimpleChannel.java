// Stand-in for Forge (network), written for this mod.
package net.minecraftforge.network.simple;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Single-player channel: a message sent is encoded into a FriendlyByteBuf, decoded and handled at once on
 * the other side. Client-to-server messages get the local ServerPlayer (see setLocalServerPlayer) as sender.
 */
public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);
    private static Supplier<ServerPlayer> localServerPlayer = () -> null;

    public record MessageHandler<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
                                      Optional<NetworkDirection> direction) {
    }

    /** One delivered (or dropped) message, for whoever wants to look. */
    public record Delivery(NetworkDirection direction, Object message, boolean handled, boolean dropped) {
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Class<?>, MessageHandler<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, MessageHandler<?>> byIndex = new LinkedHashMap<>();
    private final List<Delivery> deliveries = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    /** The launcher sets who the sender of client-to-server messages is (the single-player ServerPlayer). */
    public static void setLocalServerPlayer(Supplier<ServerPlayer> player) {
        localServerPlayer = player;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public <MSG> MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                                     Function<FriendlyByteBuf, MSG> decoder,
                                                     BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        return registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    public <MSG> MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                                     Function<FriendlyByteBuf, MSG> decoder,
                                                     BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
                                                     Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        MessageHandler<MSG> h = new MessageHandler<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, h);
        byType.put(messageType, h);
        return h;
    }

    public Map<Integer, MessageHandler<?>> getMessages() {
        return java.util.Collections.unmodifiableMap(byIndex);
    }

    public List<Delivery> getDeliveries() {
        return java.util.Collections.unmodifiableList(deliveries);
    }

    public <MSG> void sendToServer(MSG message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, localServerPlayer.get());
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        NetworkDirection dir = target.getDirection();
        // Every clientbound target goes to the one local client, unlike Forge, which sends to the
        // player or group that the target names.
        deliver(message, dir, dir == NetworkDirection.PLAY_TO_SERVER ? localServerPlayer.get() : null);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection direction, ServerPlayer sender) {
        MessageHandler<MSG> h = (MessageHandler<MSG>) byType.get(message.getClass());
        if (h == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (h.direction().isPresent() && h.direction().get() != direction) {
            LOGGER.warn("Dropped {} sent {}: registered for {}", message.getClass().getSimpleName(), direction, h.direction().get());
            deliveries.add(new Delivery(direction, message, false, true));
            return;
        }
        // Forge writes the message index as a leading byte before the encoder's bytes, but this
        // buffer holds only what the encoder writes.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        h.encoder().accept(message, buf);
        MSG decoded = h.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        // In Forge the decoded message reaches its handler on the receiving side's network thread
        // after it crosses the connection; here encoding, decoding and handling all run at once on
        // the sender's thread, so the handler has finished when send returns.
        h.handler().accept(decoded, () -> ctx);
        deliveries.add(new Delivery(direction, decoded, ctx.getPacketHandled(), false));
    }
}
