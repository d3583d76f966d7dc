// Stand-in for Minecraft's LootContextParam (a typed key of loot parameters), written for this mod.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
    private final String name;

    public LootContextParam(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return "<parameter " + name + ">"; }
}
