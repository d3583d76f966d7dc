// Stand-in for Forge (entity events), written for this mod.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    private final Map<EntityType, AttributeSupplier> map = new LinkedHashMap<>();

    public void put(EntityType entity, AttributeSupplier map) {
        if (this.map.putIfAbsent(entity, map) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
    }

    public Map<EntityType, AttributeSupplier> getAttributes() {
        return map;
    }
}
