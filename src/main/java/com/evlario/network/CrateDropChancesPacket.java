/*
 * Sends a table of crate drop data to the client: for each crate id, a map from item id to its
 * chance and count range. The wire layout is a crate count, then per crate its id and item count,
 * then per item its id, the chance as a double, and the minimum and maximum counts. On receipt the
 * decoded map is handed to CrateDropClientCache.update, on the client side only.
 */
package com.evlario.network;

import com.evlario.client.CrateDropClientCache;
import com.evlario.util.CrateDropInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class CrateDropChancesPacket {

    /**
     * Keyed by crate id, then item id; the constructor keeps the map as passed rather than copying
     * it.
     */
    private final Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> chances;

    public CrateDropChancesPacket(Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> chances) {
        this.chances = chances;
    }

    public static void encode(CrateDropChancesPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.chances.size());

        for (Map.Entry<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> entry : packet.chances.entrySet()) {
            buffer.m_130085_(entry.getKey());

            Map<ResourceLocation, CrateDropInfo> inner = entry.getValue();
            buffer.m_130130_(inner.size());

            for (Map.Entry<ResourceLocation, CrateDropInfo> item : inner.entrySet()) {
                buffer.m_130085_(item.getKey());
                CrateDropInfo info = item.getValue();
                buffer.writeDouble(info.chance());
                buffer.m_130130_(info.minCount());
                buffer.m_130130_(info.maxCount());
            }
        }
    }

    public static CrateDropChancesPacket decode(FriendlyByteBuf buffer) {
        // Reads must follow encode's write order field for field; any mismatch shifts every later
        // field.
        int crates = buffer.m_130242_();
        // HashMap order means decoded iteration order need not match the sender's.
        Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> chances = new HashMap<>();

        for (int i = 0; i < crates; i++) {
            ResourceLocation crateId = buffer.m_130281_();
            int items = buffer.m_130242_();

            Map<ResourceLocation, CrateDropInfo> itemChances = new HashMap<>();
            for (int j = 0; j < items; j++) {
                ResourceLocation itemId = buffer.m_130281_();
                double chance = buffer.readDouble();
                int minCount = buffer.m_130242_();
                int maxCount = buffer.m_130242_();
                // A repeated item id within one crate overwrites the earlier entry.
                itemChances.put(itemId, new CrateDropInfo(chance, minCount, maxCount));
            }

            // Likewise, a repeated crate id keeps only the last item map.
            chances.put(crateId, itemChances);
        }

        return new CrateDropChancesPacket(chances);
    }

    public static void handle(CrateDropChancesPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();

        // DistExecutor runs the cache update only on a client, so a dedicated server never loads
        // client-only classes; the outer lambda supplies the Runnable.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> CrateDropClientCache.update(packet.chances)
                )
        );

        context.setPacketHandled(true);
    }
}
