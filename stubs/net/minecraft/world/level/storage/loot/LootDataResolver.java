// Stand-in for Minecraft's LootDataResolver, written for this mod.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface LootDataResolver {
    /** getElementOptional */
    <T> Optional<T> m_278739_(LootDataId<T> id);

    /** getLootTable: EMPTY when unknown */
    default LootTable m_278676_(ResourceLocation id) {
        return m_278739_(new LootDataId<>(LootDataType.f_278413_, id)).orElse(LootTable.f_79105_);
    }
}
