// Stand-in for Minecraft's LootContextParamSet (required and allowed parameters), written for this mod.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final String name;
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> allowed;

    public LootContextParamSet(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.name = name;
        this.required = Set.copyOf(required);
        java.util.Set<LootContextParam<?>> all = new java.util.HashSet<>(required);
        all.addAll(optional);
        this.allowed = Set.copyOf(all);
    }

    public String getName() { return name; }
    public Set<LootContextParam<?>> getRequired() { return required; }
    public Set<LootContextParam<?>> getAllowed() { return allowed; }
    /**
     * This prints the set's name, unlike the game's, which lists every allowed parameter and marks
     * the required ones with "!".
     */
    @Override public String toString() { return "ParamSet{" + name + "}"; }
}
