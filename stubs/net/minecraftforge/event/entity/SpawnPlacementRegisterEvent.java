// Stand-in for Forge's SpawnPlacementRegisterEvent (mod bus: spawn placement rules to add or combine), written for this mod.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class SpawnPlacementRegisterEvent extends Event implements IModBusEvent {
    public enum Operation { REPLACE, OR, AND }

    /** One register call as it was made. */
    public record Registration(EntityType<?> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                               SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {}

    private final List<Registration> registrations = new ArrayList<>();

    /**
     * Records the call and applies it to SpawnPlacements at once (as Forge applies the merged calls after posting):
     * REPLACE sets the rule, OR/AND combine the predicate with the rule already there (or set it when there is none).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        if (operation == Operation.REPLACE && (placementType == null || heightmap == null))
            throw new IllegalArgumentException("Replacing a spawn placement needs a placement type and a heightmap");
        registrations.add(new Registration(entityType, placementType, heightmap, predicate, operation));
        SpawnPlacements.Data old = SpawnPlacements.get(entityType);
        if (old == null || operation == Operation.REPLACE) {
            SpawnPlacements.set(entityType, new SpawnPlacements.Data(heightmap, placementType, predicate));
            return;
        }
        SpawnPlacements.SpawnPredicate a = old.predicate(), b = predicate;
        SpawnPlacements.SpawnPredicate combined = operation == Operation.OR
                ? (type, level, spawnType, pos, random) -> a.m_217080_(type, level, spawnType, pos, random) || b.m_217080_(type, level, spawnType, pos, random)
                : (type, level, spawnType, pos, random) -> a.m_217080_(type, level, spawnType, pos, random) && b.m_217080_(type, level, spawnType, pos, random);
        SpawnPlacements.set(entityType, new SpawnPlacements.Data(old.heightMap(), old.placement(), combined));
    }

    public List<Registration> getRegistrations() {
        return Collections.unmodifiableList(registrations);
    }
}
