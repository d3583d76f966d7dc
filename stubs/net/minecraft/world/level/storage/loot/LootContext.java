// Stand-in for Minecraft's LootContext (one roll: params, random, resolver, visited tables), written for this mod.
package net.minecraft.world.level.storage.loot;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final LootDataResolver resolver;
    /**
     * Holds the elements themselves, compared with equals; vanilla's set holds VisitedEntry
     * records that pair a loot data type with the element.
     */
    private final Set<Object> visited = new HashSet<>();
    private ResourceLocation queriedLootTableId;

    public LootContext(LootParams params, RandomSource random, LootDataResolver resolver) {
        this.params = params;
        this.random = random;
        this.resolver = resolver;
    }

    public LootParams params() { return params; }
    /** getLevel */
    public ServerLevel m_78952_() { return params.m_287258_(); }
    /** getRandom */
    public RandomSource m_230907_() { return random; }
    /** getResolver */
    public LootDataResolver m_278643_() { return resolver; }
    /** getLuck */
    public float m_78945_() { return params.m_287265_(); }
    /** hasParam */
    public boolean m_78936_(LootContextParam<?> param) { return params.m_287249_(param); }
    /** getParam */
    public <T> T m_165124_(LootContextParam<T> param) { return params.m_287261_(param); }
    /** getParamOrNull */
    @Nullable
    public <T> T m_78953_(LootContextParam<T> param) { return params.m_287251_(param); }

    /** pushVisitedElement: false when already being rolled (recursion) */
    public boolean m_278759_(Object element) { return visited.add(element); }
    /** popVisitedElement */
    public void m_278639_(Object element) { visited.remove(element); }

    /** Forge: the id of the table being rolled */
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
    public void setQueriedLootTableId(ResourceLocation id) {
        if (queriedLootTableId == null) queriedLootTableId = id;
    }
}
