// Stand-in for Minecraft's LootDataManager: loot tables read from data/<ns>/loot_tables/<path>.json on the classpath (or put in code), written for this mod.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager implements LootDataResolver {
    private static volatile LootDataManager current;
    private final Map<ResourceLocation, Optional<LootTable>> tables = new ConcurrentHashMap<>();

    public LootDataManager() { current = this; }

    /** The last manager made (the server's), or a fresh one. */
    public static LootDataManager current() {
        LootDataManager m = current;
        return m != null ? m : new LootDataManager();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<T> m_278739_(LootDataId<T> id) {
        if (id.type() != LootDataType.f_278413_) return Optional.empty();
        return (Optional<T>) tables.computeIfAbsent(id.location(), LootDataManager::read);
    }

    /** Adds or replaces a table in code, as a data pack would. */
    public void put(ResourceLocation id, LootTable table) {
        table.setLootTableId(id);
        tables.put(id, Optional.of(table));
    }

    /** Forget what was read (e.g. after resources changed). */
    public void reload() { tables.clear(); }

    private static Optional<LootTable> read(ResourceLocation id) {
        String file = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = LootDataManager.class.getClassLoader();
            URL url = cl.getResource(file);
            if (url == null) return Optional.empty();
            try (InputStream in = url.openStream()) {
                JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                LootTable table = LootJson.table(json.getAsJsonObject());
                table.setLootTableId(id);
                return Optional.of(table);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read loot table " + file, e);
        }
    }
}
