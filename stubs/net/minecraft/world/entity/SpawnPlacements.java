// Stand-in for Minecraft's SpawnPlacements (spawn placement rules per entity type), written for this mod.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class SpawnPlacements {
    private static final Map<EntityType<?>, Data> DATA_BY_TYPE = new LinkedHashMap<>();

    public record Data(Heightmap.Types heightMap, Type placement, SpawnPredicate<?> predicate) {}

    /** register: one rule per type (a second one for the same type fails, as in the game). */
    public static <T extends Mob> void m_21754_(EntityType<T> type, Type placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        if (DATA_BY_TYPE.putIfAbsent(type, new Data(heightmap, placement, predicate)) != null)
            throw new IllegalStateException("Duplicate spawn placement for " + type);
    }

    /** Sets the rule of a type (used when the registration event's results are applied). */
    public static void set(EntityType<?> type, Data data) {
        DATA_BY_TYPE.put(type, data);
    }

    public static Data get(EntityType<?> type) {
        return DATA_BY_TYPE.get(type);
    }

    public static Map<EntityType<?>, Data> all() {
        return Collections.unmodifiableMap(DATA_BY_TYPE);
    }

    /** getPlacementType */
    public static Type m_21752_(EntityType<?> type) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null ? Type.NO_RESTRICTIONS : data.placement();
    }

    /** getHeightmapType */
    public static Heightmap.Types m_21765_(EntityType<?> type) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null ? Heightmap.Types.MOTION_BLOCKING_NO_LEAVES : data.heightMap();
    }

    /** checkSpawnRules: the type's predicate, true when it has none. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate()).m_217080_(type, level, spawnType, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    public enum Type { ON_GROUND, IN_WATER, NO_RESTRICTIONS, IN_LAVA }
}
