// Stand-in for Forge (client events), written for this mod.
package net.minecraftforge.client.event;

import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegisterItemDecorationsEvent extends Event implements IModBusEvent {
    private final Map<ItemLike, List<IItemDecorator>> decorators = new LinkedHashMap<>();

    public void register(ItemLike itemLike, IItemDecorator decorator) {
        decorators.computeIfAbsent(itemLike, k -> new ArrayList<>()).add(decorator);
    }

    public Map<ItemLike, List<IItemDecorator>> getDecorators() {
        return decorators;
    }
}
