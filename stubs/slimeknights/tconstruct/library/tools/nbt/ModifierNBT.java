// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierId;

/** The modifiers on a tool, one entry per id; immutable, changes give a new instance. */
public class ModifierNBT {
    public static final ModifierNBT EMPTY = new ModifierNBT(List.of());
    private static final String TAG_MODIFIER = "name";
    private static final String TAG_LEVEL = "level";

    private final List<ModifierEntry> modifiers;

    public ModifierNBT(List<ModifierEntry> modifiers) {
        this.modifiers = Collections.unmodifiableList(new ArrayList<>(modifiers));
    }

    public List<ModifierEntry> getModifiers() {
        return modifiers;
    }

    public boolean isEmpty() {
        return modifiers.isEmpty();
    }

    public ModifierEntry getEntry(ModifierId id) {
        for (ModifierEntry entry : modifiers) {
            if (entry.getId().equals(id)) return entry;
        }
        return null;
    }

    public int getLevel(ModifierId id) {
        ModifierEntry entry = getEntry(id);
        return entry == null ? 0 : entry.getLevel();
    }

    /** Adds levels to the modifier (a new entry if absent); a result of 0 or less removes it. */
    public ModifierNBT withModifier(ModifierId id, int level) {
        List<ModifierEntry> list = new ArrayList<>();
        boolean found = false;
        for (ModifierEntry entry : modifiers) {
            if (entry.getId().equals(id)) {
                found = true;
                int total = entry.getLevel() + level;
                if (total > 0) list.add(new ModifierEntry(id, total));
            } else {
                list.add(entry);
            }
        }
        if (!found && level > 0) list.add(new ModifierEntry(id, level));
        return new ModifierNBT(list);
    }

    public ListTag serializeToNBT() {
        ListTag list = new ListTag();
        for (ModifierEntry entry : modifiers) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_(TAG_MODIFIER, entry.getId().toString());
            tag.m_128405_(TAG_LEVEL, entry.getLevel());
            list.add(tag);
        }
        return list;
    }

    public static ModifierNBT readFromNBT(ListTag list) {
        List<ModifierEntry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int level = tag.m_128451_(TAG_LEVEL);
            if (level > 0) entries.add(new ModifierEntry(new ModifierId(new ResourceLocation(tag.m_128461_(TAG_MODIFIER))), level));
        }
        return new ModifierNBT(entries);
    }

    @Override
    public String toString() {
        return "ModifierNBT" + modifiers;
    }
}
