// Stand-in for Minecraft's DimensionDataStorage, written for this mod: saved data by name, "files" kept as CompoundTags in memory.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> files;

    public DimensionDataStorage() {
        this(new HashMap<>());
    }

    /** Uses the given map as the data files (name -> saved tag), e.g. to carry data over a restart. */
    public DimensionDataStorage(Map<String, CompoundTag> files) {
        this.files = files;
    }

    /** computeIfAbsent: the cached instance, else one loaded from its saved tag, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag saved = files.get(name);
            data = saved != null ? loader.apply(saved) : factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes every dirty instance to its file and clears its dirty flag. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                files.put(name, data.m_7176_(new CompoundTag()));
                data.m_77760_(false);
            }
        });
    }

    /** The saved tags by name. */
    public Map<String, CompoundTag> getFiles() { return files; }
}
