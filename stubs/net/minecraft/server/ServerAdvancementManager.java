// Stand-in for Minecraft's ServerAdvancementManager, written for this mod: advancements added in code, or read when first asked from data/<ns>/advancements/<path>.json on the classpath (only the criteria names are kept).
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager(ResourceManager resources) { this.resources = resources; }

    public void add(Advancement advancement) { advancements.put(advancement.m_138327_(), advancement); }

    /** getAdvancement: null when unknown */
    public Advancement m_136041_(ResourceLocation id) {
        Advancement a = advancements.get(id);
        // Loaded lazily here, with misses cached as null; Minecraft loads every advancement when
        // data packs load.
        if (a == null && !advancements.containsKey(id)) {
            a = load(id);
            advancements.put(id, a);
        }
        return a;
    }

    /** getAllAdvancements */
    public Collection<Advancement> m_136028_() {
        List<Advancement> out = new ArrayList<>();
        // Only advancements added or already looked up, unlike Minecraft's full list.
        for (Advancement a : advancements.values()) if (a != null) out.add(a);
        return out;
    }

    private Advancement load(ResourceLocation id) {
        Optional<Resource> res = resources.m_213713_(new ResourceLocation(id.m_135827_(), "advancements/" + id.m_135815_() + ".json"));
        if (res.isEmpty()) return null;
        try (InputStream in = res.get().m_215507_()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<String> criteria = json.has("criteria") ? new ArrayList<>(json.getAsJsonObject("criteria").keySet()) : List.of();
            return new Advancement(id, criteria);
        } catch (Exception e) {
            // Minecraft logs and skips an unreadable advancement instead of throwing.
            throw new IllegalStateException("Could not read advancement " + id, e);
        }
    }
}
