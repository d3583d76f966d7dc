/*
 * Records each Forgotten Forge position in a per-level list that survives saves, packing each
 * BlockPos into one long under the "placedForges" key and unpacking it the same way.
 */
package com.evlario.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData for the Forgotten Forges generated in a level: how many, and where. It is kept with
 * the world, so the per-world cap and the spacing hold across restarts.
 */
public class ForgottenForgeData extends SavedData {
    private static final String DATA_NAME = "evlario_forgotten_forges";

    private final List<BlockPos> placedForges = new ArrayList<>();

    /**
     * Fetches the one instance stored under DATA_NAME for this level, or creates it, using load
     * for saved data and the no-argument constructor otherwise.
     */
    public static ForgottenForgeData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                ForgottenForgeData::load,
                ForgottenForgeData::new,
                DATA_NAME);
    }

    public static ForgottenForgeData load(CompoundTag tag) {
        ForgottenForgeData data = new ForgottenForgeData();
        // Type id 4 asks for long elements, which is what m_7176_ writes, and that is what lets
        // the LongTag cast below hold.
        ListTag positionsList = tag.m_128437_("placedForges", 4);
        for (int i = 0; i < positionsList.size(); i++) {
            data.placedForges.add(BlockPos.m_122022_(((LongTag) positionsList.get(i)).m_7046_()));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag positionsList = new ListTag();
        for (BlockPos pos : placedForges) {
            positionsList.add(LongTag.m_128882_(pos.m_121878_()));
        }
        tag.m_128365_("placedForges", positionsList);
        return tag;
    }

    public int getGeneratedCount() {
        return placedForges.size();
    }

    /**
     * Returns the live list, not a copy; only addForge and reset call m_77762_ after a change.
     */
    public List<BlockPos> getPlacedForges() {
        return placedForges;
    }

    /**
     * There is no duplicate check: adding the same position twice stores it twice and raises
     * getGeneratedCount by two.
     */
    public void addForge(BlockPos pos) {
        placedForges.add(pos);
        m_77762_();
    }

    public void reset() {
        placedForges.clear();
        m_77762_();
    }
}
