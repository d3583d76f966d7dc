// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Item model properties per item, as registered by client setup; get(...) evaluates one (clamped to 0..1). */
public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static ClampedItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
        return function;
    }

    public static ClampedItemPropertyFunction m_117829_(Item item, ResourceLocation name) {
        // Looks only at per-item entries; the game first checks properties shared by every item,
        // such as damage and cooldown.
        Map<ResourceLocation, ClampedItemPropertyFunction> map = PROPERTIES.get(item);
        return map == null ? null : map.get(name);
    }

    public static Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> all() { return PROPERTIES; }

    public static float value(Item item, ResourceLocation name, ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        ClampedItemPropertyFunction f = m_117829_(item, name);
        return f == null ? 0.0F : f.call(stack, level, entity, seed);
    }
}
