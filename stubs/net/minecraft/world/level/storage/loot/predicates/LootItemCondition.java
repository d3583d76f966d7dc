// Stand-in for Minecraft's LootItemCondition, written for this mod.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.ValidationContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** getType */
    LootItemConditionType m_7940_();

    /** validate */
    default void m_6169_(ValidationContext context) {}
}
