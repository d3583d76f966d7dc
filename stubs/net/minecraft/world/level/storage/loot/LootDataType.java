// Stand-in for Minecraft's LootDataType, written for this mod.
package net.minecraft.world.level.storage.loot;

/**
 * Holds only a directory and a class, with none of Minecraft's JSON parser or validator.
 */
public class LootDataType<T> {
    /** TABLE */
    public static final LootDataType<LootTable> f_278413_ = new LootDataType<>("loot_tables", LootTable.class);

    private final String directory;
    private final Class<T> type;

    private LootDataType(String directory, Class<T> type) {
        this.directory = directory;
        this.type = type;
    }

    /** directory */
    public String m_278857_() { return directory; }
    public Class<T> type() { return type; }
}
