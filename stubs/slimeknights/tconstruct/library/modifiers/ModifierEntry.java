// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.modifiers;

import java.util.Objects;
import slimeknights.tconstruct.library.module.ModuleHook;

/** A modifier id with its level on one tool. */
public class ModifierEntry {
    private final ModifierId id;
    private final int level;

    public ModifierEntry(ModifierId id, int level) {
        this.id = id;
        this.level = level;
    }

    public ModifierEntry(Modifier modifier, int level) {
        this(modifier.getId(), level);
    }

    public ModifierId getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    /** The registered modifier, or null when no modifier has this id. */
    public Modifier getModifier() {
        return ModifierManager.getValue(id);
    }

    /** The modifier's implementation of the hook, or the hook's default. */
    public <T> T getHook(ModuleHook<T> hook) {
        Modifier modifier = getModifier();
        return modifier == null ? hook.getDefaultInstance() : modifier.getHook(hook);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModifierEntry other && level == other.level && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, level);
    }

    @Override
    public String toString() {
        return "ModifierEntry[" + id + " " + level + "]";
    }
}
