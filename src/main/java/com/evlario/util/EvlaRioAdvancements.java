package com.evlario.util;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Grants the mod's advancements. Each one is defined under data/evlario/advancements with a single
 * criterion that only code grants. A missing advancement is skipped, so no job fails over it.
 */
public final class EvlaRioAdvancements {
    private static final String CRITERION = "granted";
    /** Crates fished before the crate collector advancement is granted. */
    private static final int CRATES_FOR_COLLECTOR = 100;
    /** Warped crates opened before the warped crate veteran advancement is granted. */
    private static final int WARPED_CRATES_FOR_VETERAN = 10;

    private EvlaRioAdvancements() {
    }

    public static void recordAbyssalOrbUsed(ServerPlayer player) {
        grant(player, "use_abyssal_orb");
    }

    public static void recordEldermanBarter(ServerPlayer player) {
        grant(player, "elderman_barter");
    }

    public static void recordFishedAncientCrate(ServerPlayer player) {
        grant(player, "fish_ancient_crate");
    }

    /**
     * Counts every crate in the player's persistent data; the first crate of each kind has its own
     * advancement, and the count unlocks the collector.
     */
    public static void recordCrateFished(ServerPlayer player, Item crate) {
        grant(player, "fish_crate");
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(crate);
        if (id != null && id.m_135827_().equals("evlario")) {
            grant(player, "fish_" + id.m_135815_());
        }
        if (increment(player, EvlaRioDataKeys.CRATES_FISHED) >= CRATES_FOR_COLLECTOR) {
            grant(player, "crate_collector");
        }
    }

    public static void recordWarpedCrateOpened(ServerPlayer player) {
        grant(player, "open_warped_crate");
        if (increment(player, EvlaRioDataKeys.WARPED_CRATES_OPENED) >= WARPED_CRATES_FOR_VETERAN) {
            grant(player, "warped_crate_veteran");
        }
    }

    public static void recordRunicAltarUsed(ServerPlayer player) {
        grant(player, "use_runic_altar");
    }

    public static void recordMaxVoidsteelRodSlots(ServerPlayer player) {
        grant(player, "max_voidsteel_rod_slots");
    }

    public static void recordMaxEnderRodSlots(ServerPlayer player) {
        grant(player, "max_ender_rod_slots");
    }

    public static void recordVoidsteelForged(ServerPlayer player) {
        grant(player, "forge_voidsteel");
    }

    public static void recordVoidsteelRodCrafted(ServerPlayer player) {
        grant(player, "craft_voidsteel_rod");
    }

    public static void recordTeleporterCompleted(ServerPlayer player) {
        grant(player, "complete_teleporter");
    }

    public static void recordForgeDiscovered(ServerPlayer player) {
        grant(player, "discover_forge");
    }

    public static void recordMaxParagon(ServerPlayer player) {
        grant(player, "max_paragon");
    }

    public static void recordRiftEntered(ServerPlayer player) {
        grant(player, "enter_void_rift");
    }

    private static int increment(ServerPlayer player, String key) {
        CompoundTag data = player.getPersistentData();
        int count = data.m_128451_(key) + 1;
        data.m_128405_(key, count);
        return count;
    }

    private static void grant(ServerPlayer player, String id) {
        if (player == null || player.f_8924_ == null) return;
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("evlario", id));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, CRITERION);
        }
    }
}
