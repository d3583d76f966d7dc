// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.modifiers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Holds every registered modifier by id. Mods bind theirs in ModifierRegistrationEvent, which the
 * host posts on the mod bus when Tinkers' Construct is loaded.
 */
public final class ModifierManager {
    private static final Map<ModifierId, Modifier> MODIFIERS = new LinkedHashMap<>();

    private ModifierManager() {
    }

    public static Modifier getValue(ModifierId id) {
        return MODIFIERS.get(id);
    }

    public static boolean contains(ModifierId id) {
        return MODIFIERS.containsKey(id);
    }

    public static Map<ModifierId, Modifier> getAllValues() {
        return Collections.unmodifiableMap(MODIFIERS);
    }

    public static class ModifierRegistrationEvent extends Event implements IModBusEvent {
        public void registerStatic(ModifierId id, Modifier modifier) {
            if (MODIFIERS.containsKey(id)) {
                throw new IllegalArgumentException("Duplicate modifier " + id);
            }
            modifier.setId(id);
            MODIFIERS.put(id, modifier);
        }
    }
}
