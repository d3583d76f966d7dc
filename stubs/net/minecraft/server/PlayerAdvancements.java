// Stand-in for Minecraft's PlayerAdvancements, written for this mod: the criteria awarded to one player.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> awarded = new HashMap<>();

    public PlayerAdvancements() {}

    /** award: true when the criterion was not yet awarded */
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (advancement == null) return false;
        return awarded.computeIfAbsent(advancement.m_138327_(), k -> new LinkedHashSet<>()).add(criterion);
    }

    /** revoke */
    public boolean m_135998_(Advancement advancement, String criterion) {
        Set<String> set = awarded.get(advancement.m_138327_());
        return set != null && set.remove(criterion);
    }

    /** The criteria awarded for this advancement (empty when none). */
    public Set<String> awardedCriteria(Advancement advancement) {
        return awarded.getOrDefault(advancement.m_138327_(), Set.of());
    }

    /** Done when every criterion it names is awarded (or, with none named, when any was awarded). */
    public boolean isDone(Advancement advancement) {
        Set<String> got = awardedCriteria(advancement);
        return advancement.criteria().isEmpty() ? !got.isEmpty() : got.containsAll(advancement.criteria());
    }
}
