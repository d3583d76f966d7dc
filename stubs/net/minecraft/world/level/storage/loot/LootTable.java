// Stand-in for Minecraft's LootTable (pools rolled for real; Forge's global loot modifiers applied after), written for this mod.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public class LootTable {
    /** The id that means "no table". */
    public static final ResourceLocation NO_ID = new ResourceLocation("minecraft", "empty");
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable(LootContextParamSets.f_81410_, List.of(), List.of());

    /**
     * Extra global loot modifiers added in code (after those read by GlobalLootModifierLoader): each gets the
     * rolled list and the context (whose getQueriedLootTableId is this table's id) and returns the list to hand on.
     */
    public interface GlobalModifier {
        ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context);
    }
    public static final List<GlobalModifier> GLOBAL_MODIFIERS = new CopyOnWriteArrayList<>();

    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;
    private final List<LootItemFunction> functions;
    private ResourceLocation lootTableId;

    public LootTable(LootContextParamSet paramSet, List<LootPool> pools, List<LootItemFunction> functions) {
        this.paramSet = paramSet;
        this.pools = new ArrayList<>(pools);
        this.functions = List.copyOf(functions);
    }

    public List<LootPool> pools() { return pools; }
    /** getParamSet */
    public LootContextParamSet m_79122_() { return paramSet; }
    public ResourceLocation getLootTableId() { return lootTableId; }
    public void setLootTableId(ResourceLocation id) {
        if (lootTableId != null && !lootTableId.equals(id)) throw new IllegalStateException("Loot table id already set: " + lootTableId);
        lootTableId = id;
    }

    /** getRandomItemsRaw: every pool rolled, the table's functions applied, recursion refused */
    public void m_79148_(LootContext context, Consumer<ItemStack> output) {
        if (!context.m_278759_(this)) return;
        try {
            Consumer<ItemStack> out = LootItemFunction.m_80724_(LootItemFunction.compose(functions), output, context);
            for (LootPool pool : pools) pool.addRandomItems(out, context);
        } finally {
            context.m_278639_(this);
        }
    }

    /** getRandomItems(params): rolled with the level's random, global loot modifiers applied */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        return getRandomItems(new LootContext(params, RandomSource.m_216327_(), LootDataManager.current()));
    }

    /** getRandomItems(params, seed) */
    public ObjectArrayList<ItemStack> m_287214_(LootParams params, long seed) {
        return getRandomItems(new LootContext(params, RandomSource.m_216335_(seed), LootDataManager.current()));
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        context.setQueriedLootTableId(lootTableId);
        ObjectArrayList<ItemStack> list = new ObjectArrayList<>();
        m_79148_(context, list::add);
        for (net.minecraftforge.common.loot.IGlobalLootModifier modifier : GlobalLootModifierLoader.modifiers()) list = modifier.apply(list, context);
        for (GlobalModifier modifier : GLOBAL_MODIFIERS) list = modifier.apply(list, context);
        return list;
    }

    /** validate */
    public void m_79136_(ValidationContext context) {
        for (int i = 0; i < pools.size(); i++) pools.get(i).validate(context.m_79365_(".pools[" + i + "]"));
    }
}
