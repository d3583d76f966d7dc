// Stand-in for Minecraft's LootPoolEntryContainer (an entry of a pool, with its conditions), written for this mod.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    /** conditions */
    protected final LootItemCondition[] f_79636_;

    protected LootPoolEntryContainer(LootItemCondition[] conditions) { this.f_79636_ = conditions; }

    /** validate */
    public void m_6165_(ValidationContext context) {}

    /** getType */
    public abstract LootPoolEntryType m_6751_();

    /** canRun: every condition passes */
    protected final boolean m_79639_(LootContext context) {
        for (LootItemCondition c : f_79636_) if (!c.test(context)) return false;
        return true;
    }

    /** The single entries this entry offers for one roll (none when its conditions fail). */
    public abstract List<LootPoolSingletonContainer> expand(LootContext context);
}
