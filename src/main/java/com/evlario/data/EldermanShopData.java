package com.evlario.data;

import com.evlario.config.EvlaRioConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent data for tracking Elderman shop inventory stock levels and weighted availability.
 * Stored per-world in the overworld's data storage.
 */
public class EldermanShopData extends SavedData {
    /**
     * This is the saved-data key passed to get(). Changing it makes existing worlds start with no
     * stored stock.
     */
    private static final String DATA_NAME = "evlario_elderman_shop";
    private static final String TAG_ITEMS = "Items";

    // Map of entry ID to stock data
    private final Map<String, ShopItemStock> stockData = new HashMap<>();

    /**
     * Record representing stock and availability for a single shop item.
     * Tracks current stock level, last restock time, availability status, and expiration.
     */
    public record ShopItemStock(
        int currentStock,
        long lastRestockTime,
        boolean isAvailable,  // Whether item is currently available in shop
        long expirationTime   // Game tick when item expires (0 = no expiration)
    ) {
        /**
         * Records are immutable, so every change has to put the new record back into stockData.
         */
        public ShopItemStock withStock(int newStock) {
            return new ShopItemStock(newStock, lastRestockTime, isAvailable, expirationTime);
        }

        public ShopItemStock withRestockTime(long newRestockTime) {
            return new ShopItemStock(currentStock, newRestockTime, isAvailable, expirationTime);
        }
    }

    /**
     * Checks if an item is currently available in the shop.
     * Handles weighted availability rolling for items not yet initialized.
     */
    public boolean isItemAvailable(String entryId, long currentGameTime, RandomSource random) {
        // The config is checked first, so ids dropped from the config report unavailable even
        // while their stored record remains.
        EldermanShopEntry entry = EldermanShopConfig.getEntryById(entryId);
        if (entry == null) {
            return false;
        }

        ShopItemStock stock = stockData.get(entryId);

        // Initialize item if it doesn't exist in stockData
        if (stock == null) {
            // The first query for an id rolls and stores its availability, so this check has side
            // effects.
            stock = initializeItem(entryId, entry, currentGameTime, random);
        }

        // Check if item has expired
        if (stock.expirationTime() > 0 && currentGameTime >= stock.expirationTime()) {
            // An expiration of 0 means the item never expires. An expired item is rerolled without
            // any Paragon bonus, and it may come straight back with full stock and a new
            // expiration.
            stock = rollAvailability(entryId, entry, currentGameTime, random);
        }

        return stock.isAvailable();
    }

    /**
     * Gets the current stock for a shop entry, accounting for time-based restocking.
     */
    public int getStock(String entryId, long currentGameTime) {
        // Stock is refilled lazily on read, not on a timer. An id never rolled by isItemAvailable,
        // refreshWeightedItems or warpShop reads as 0.
        EldermanShopEntry entry = EldermanShopConfig.getEntryById(entryId);
        if (entry == null) {
            return 0;
        }

        ShopItemStock stock = stockData.get(entryId);
        if (stock == null || !stock.isAvailable()) {
            return 0;
        }

        // Check if we need to restock
        long ticksSinceLastRestock = currentGameTime - stock.lastRestockTime();
        long restockTicks = entry.getRestockTicks();

        // While stock is full, lastRestockTime is not advanced. After buying from a full shelf,
        // time already elapsed can refill a unit on the next read.
        if (ticksSinceLastRestock >= restockTicks && stock.currentStock() < entry.maxStock()) {
            // Calculate how much to restock
            int restockCycles = (int) (ticksSinceLastRestock / restockTicks);
            int newStock = Math.min(entry.maxStock(), stock.currentStock() + restockCycles);
            // The clock advances by whole cycles only. With restockTicks 100, a last restock at
            // 1000 and now at 1350, that is 3 cycles and the new time is 1300, so the 50 leftover
            // ticks count toward the next unit.
            long newRestockTime = stock.lastRestockTime() + (restockCycles * restockTicks);

            stock = stock.withStock(newStock).withRestockTime(newRestockTime);
            stockData.put(entryId, stock);
            m_77762_();
        }

        // If stock exceeds maxStock (e.g. after maxStock is reduced), cap it back to maxStock
        int currentStock = stock.currentStock();
        if (currentStock > entry.maxStock()) {
            stock = stock.withStock(entry.maxStock());
            stockData.put(entryId, stock);
            m_77762_();
            return entry.maxStock();
        }

        return currentStock;
    }

    /**
     * Attempts to purchase an item, decrementing stock if available.
     * @return true if purchase was successful, false if out of stock
     */
    public boolean purchaseItem(String entryId, long currentGameTime) {
        // Purchases never roll availability. An id with no stored record fails until something has
        // initialized it.
        ShopItemStock stock = stockData.get(entryId);
        if (stock == null || !stock.isAvailable()) {
            return false;
        }

        // Update stock from time-based restocking first
        int currentStock = getStock(entryId, currentGameTime);

        if (currentStock <= 0) {
            return false;
        }

        // Decrement stock
        stock = stockData.get(entryId); // Re-fetch in case getStock updated it
        // The decrement is applied to the record getStock may have refreshed, keeping its advanced
        // restock time.
        stockData.put(entryId, stock.withStock(currentStock - 1));
        m_77762_();

        return true;
    }

    /**
     * Calculates time until next restock for an item.
     * Returns 0 if item is at max stock.
     */
    public long getTimeUntilRestock(String entryId, long currentGameTime) {
        // This is the time until the next single unit, not until full stock. It returns 0 for an
        // unknown id, an unrolled or unavailable item, or a full shelf.
        EldermanShopEntry entry = EldermanShopConfig.getEntryById(entryId);
        if (entry == null) {
            return 0;
        }

        ShopItemStock stock = stockData.get(entryId);
        if (stock == null || !stock.isAvailable()) {
            return 0;
        }

        int currentStock = getStock(entryId, currentGameTime);
        if (currentStock >= entry.maxStock()) {
            return 0; // Already at max stock
        }

        // Always get the latest data from map to ensure we have updated lastRestockTime
        // (getStock may have updated it if a restock occurred)
        stock = stockData.get(entryId);
        long ticksSinceLastRestock = currentGameTime - stock.lastRestockTime();
        long restockTicks = entry.getRestockTicks();

        // With restockTicks 100 and 30 ticks elapsed, the result is 70.
        return Math.max(0, restockTicks - ticksSinceLastRestock);
    }

    /**
     * Calculates time until item expiration.
     * Returns 0 if item has no expiration (expirationSeconds = 0).
     */
    public long getTimeUntilExpiration(String entryId, long currentGameTime) {
        // A result of 0 means no expiration, no record, unavailable or already expired, and
        // callers cannot tell these apart.
        EldermanShopEntry entry = EldermanShopConfig.getEntryById(entryId);
        if (entry == null || entry.getExpirationTicks() == 0) {
            return 0; // No expiration
        }

        ShopItemStock stock = stockData.get(entryId);
        if (stock == null || !stock.isAvailable() || stock.expirationTime() == 0) {
            return 0;
        }

        return Math.max(0, stock.expirationTime() - currentGameTime);
    }

    /**
     * Initializes a shop item by rolling its availability based on weight.
     */
    private ShopItemStock initializeItem(String entryId, EldermanShopEntry entry, long currentGameTime, RandomSource random) {
        // rollAvailability has already stored the record, so this put writes the same value again.
        ShopItemStock stock = rollAvailability(entryId, entry, currentGameTime, random);
        stockData.put(entryId, stock);
        m_77762_();
        return stock;
    }

    /**
     * Rolls for item availability based on weight, without any bonus.
     */
    private ShopItemStock rollAvailability(String entryId, EldermanShopEntry entry, long currentGameTime, RandomSource random) {
        return rollAvailability(entryId, entry, currentGameTime, random, 0);
    }

    /**
     * Rolls for item availability based on weight.
     * Weight=0 items are always available.
     * Higher weight means more likely to be available.
     * @param paragonRarityBonus Bonus weight from Paragon mastery
     */
    private ShopItemStock rollAvailability(String entryId, EldermanShopEntry entry, long currentGameTime, RandomSource random, int paragonRarityBonus) {
        // Weight and bonus add before the cap, so weight 35 with bonus 20 gives 55. Any sum at or
        // above 100 is capped to 100.
        boolean available;

        if (entry.isAlwaysAvailable()) {
            // Weight=0 items are always available
            available = true;
        } else {
            // Roll for availability: weight% chance to be available
            // Paragon mastery increases effective weight
            int effectiveWeight = Math.min(100, entry.weight() + paragonRarityBonus);
            available = random.m_188503_(100) < effectiveWeight;
        }

        // Calculate expiration time if item is available and has expiration
        long expirationTime = 0;
        if (available && entry.getExpirationTicks() > 0) {
            expirationTime = currentGameTime + entry.getExpirationTicks();
        }

        // An available item starts with full stock and its restock clock at now. An unavailable
        // one gets 0 stock and no expiration, so the timer never rerolls it.
        ShopItemStock stock = new ShopItemStock(
            available ? entry.maxStock() : 0,
            currentGameTime,
            available,
            expirationTime
        );

        stockData.put(entryId, stock);
        m_77762_();
        return stock;
    }

    /**
     * Checks all weighted items and expires/refreshes them if their timer has elapsed.
     */
    public void refreshWeightedItems(long currentGameTime, RandomSource random) {
        // Only configured, weighted entries are visited, and they are rolled without bonus. Stored
        // records for ids dropped from the config are left untouched.
        for (EldermanShopEntry entry : EldermanShopConfig.getShopEntries()) {
            if (entry.isAlwaysAvailable()) {
                continue; // Skip always-available items
            }

            ShopItemStock stock = stockData.get(entry.id());
            if (stock == null || (stock.expirationTime() > 0 && currentGameTime >= stock.expirationTime())) {
                // Item expired or not initialized - reroll availability
                rollAvailability(entry.id(), entry, currentGameTime, random);
            }
        }
    }

    /**
     * Rerolls a random selection of items that are currently unavailable.
     * Each item has weighted probability based on rarity.
     * @return The number of items that were newly made available
     */
    public int refreshUnavailableItems(long currentGameTime, RandomSource random) {
        return refreshUnavailableItems(currentGameTime, random, 0);
    }

    /**
     * Warps the shop by removing random items and adding new ones.
     * - Removes 3-5 random available weighted items (they become unavailable)
     * - Adds a random number of unavailable items between the configured min and max.
     * @param currentGameTime Current game time
     * @param random Random source
     * @param paragonRarityBonus Bonus rarity from Paragon Mastery
     * @return The number of items that were newly made available
     */
    public int warpShop(long currentGameTime, RandomSource random, int paragonRarityBonus) {
        // Removal runs before the unavailable pool is collected, so an item removed in step 1 can
        // be picked again in step 2 with full stock. Items added here skip the weight roll
        // entirely.
        int minItems = EvlaRioConfig.COMMON.shopWarperMinItems.get();
        int maxItems = EvlaRioConfig.COMMON.shopWarperMaxItems.get();

        // +1 max items per 10 points of Paragon rarity bonus
        int paragonItemBonus = paragonRarityBonus / 10;
        maxItems += paragonItemBonus;

        // Step 1: Remove 3-5 random available weighted items
        List<String> availableWeighted = new ArrayList<>();
        for (EldermanShopEntry entry : EldermanShopConfig.getShopEntries()) {
            if (entry.isAlwaysAvailable()) continue;
            ShopItemStock stock = stockData.get(entry.id());
            if (stock != null && stock.isAvailable()) {
                availableWeighted.add(entry.id());
            }
        }

        // Capped by the number of available weighted items, so get(i) stays in range.
        int removeCount = Math.min(3 + random.m_188503_(3), availableWeighted.size());
        Collections.shuffle(availableWeighted);
        for (int i = 0; i < removeCount; i++) {
            String entryId = availableWeighted.get(i);
            EldermanShopEntry entry = EldermanShopConfig.getEntryById(entryId);
            if (entry != null) {
                // Expiration 0 keeps the removed item from rerolling on its own. Only a later warp
                // or refreshUnavailableItems brings it back.
                ShopItemStock newStock = new ShopItemStock(0, currentGameTime, false, 0);
                stockData.put(entryId, newStock);
            }
        }

        // Step 2: Add random unavailable items, count capped by config
        int itemsToAdd = minItems + random.m_188503_(Math.max(1, maxItems - minItems + 1));
        int newlyAvailable = 0;

        // Collect all weighted items that are not currently available
        List<String> unavailableWeighted = new ArrayList<>();
        for (EldermanShopEntry entry : EldermanShopConfig.getShopEntries()) {
            if (entry.isAlwaysAvailable()) {
                continue; // Skip always-available items
            }

            ShopItemStock stock = stockData.get(entry.id());
            // Ids never rolled (null) count as unavailable here, unlike in
            // refreshUnavailableItems.
            if (stock == null || !stock.isAvailable()) {
                unavailableWeighted.add(entry.id());
            }
        }

        // Shuffle and pick the first items
        Collections.shuffle(unavailableWeighted);
        int addCount = Math.min(itemsToAdd, unavailableWeighted.size());

        for (int i = 0; i < addCount; i++) {
            String entryId = unavailableWeighted.get(i);
            EldermanShopEntry entry = EldermanShopConfig.getEntryById(entryId);
            if (entry != null) {
                // Calculate expiration time
                long expirationTime = 0;
                if (entry.getExpirationTicks() > 0) {
                    expirationTime = currentGameTime + entry.getExpirationTicks();
                }

                ShopItemStock newStock = new ShopItemStock(
                    entry.maxStock(),
                    currentGameTime,
                    true,
                    expirationTime
                );
                stockData.put(entryId, newStock);
                newlyAvailable++;
            }
        }

        // The removals in step 1 do not call m_77762_ themselves. This single call after both
        // steps covers them.
        m_77762_();
        return newlyAvailable;
    }

    /**
     * Rerolls a random selection of items that are currently unavailable.
     * Each item has weighted probability based on rarity.
     * @param paragonRarityBonus Bonus rarity from Paragon Mastery
     * @return The number of items that were newly made available
     */
    public int refreshUnavailableItems(long currentGameTime, RandomSource random, int paragonRarityBonus) {
        int maxNewItems = EvlaRioConfig.COMMON.eldermanShopNewItemsCap.get();

        // +1 per 15 points of Paragon rarity bonus to max new items cap
        int paragonCapBonus = paragonRarityBonus / 15;
        // A config cap of 3 with a bonus of 30 gives 5.
        maxNewItems += paragonCapBonus;

        int itemsToAttempt = 1 + random.m_188503_(maxNewItems); // 1 to maxNewItems items

        // Collect all initialized items that are currently unavailable
        List<String> unavailableIds = new ArrayList<>();
        // Only ids that already have a stored record are considered, so never-rolled items are not
        // picked here.
        for (EldermanShopEntry entry : EldermanShopConfig.getShopEntries()) {
            if (entry.isAlwaysAvailable()) {
                continue; // Skip always-available items
            }

            ShopItemStock stock = stockData.get(entry.id());
            if (stock != null && !stock.isAvailable()) {
                unavailableIds.add(entry.id());
            }
        }

        // Shuffle to randomize the order
        Collections.shuffle(unavailableIds);

        // Attempt to make items available up to maxNewItems or itemsToAttempt (whichever is smaller)
        int newlyAvailable = 0;
        int attempts = 0;

        for (String entryId : unavailableIds) {
            if (newlyAvailable >= maxNewItems || attempts >= itemsToAttempt) {
                break;
            }
            // A failed roll still uses up an attempt. It also rewrites the record, resetting
            // lastRestockTime to now.
            attempts++;

            EldermanShopEntry entry = EldermanShopConfig.getEntryById(entryId);
            if (entry != null) {
                // Reroll availability (will use weighted probability automatically)
                ShopItemStock newStock = rollAvailability(entryId, entry, currentGameTime, random, paragonRarityBonus);
                if (newStock.isAvailable()) {
                    newlyAvailable++;
                }
            }
        }

        return newlyAvailable;
    }

    /**
     * Formats time duration for display.
     */
    public static String formatRestockTime(long ticks) {
        // Uses 20 ticks per second and truncates. For example, 75000 ticks is 3750 s, which shows
        // as "1h 2m". Seconds are dropped above an hour, and minutes above a day.
        long totalSeconds = ticks / 20;

        if (totalSeconds < 60) {
            return totalSeconds + "s";
        } else if (totalSeconds < 3600) {
            long minutes = totalSeconds / 60;
            long seconds = totalSeconds % 60;
            return minutes + "m " + seconds + "s";
        } else if (totalSeconds < 86400) {
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            return hours + "h " + minutes + "m";
        } else {
            long days = totalSeconds / 86400;
            long hours = (totalSeconds % 86400) / 3600;
            return days + "d " + hours + "h";
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Every stored record is saved, including ids no longer in the config.
        ListTag listTag = new ListTag();

        for (Map.Entry<String, ShopItemStock> entry : stockData.entrySet()) {
            CompoundTag itemTag = new CompoundTag();
            itemTag.m_128359_("Id", entry.getKey());
            itemTag.m_128405_("Stock", entry.getValue().currentStock());
            itemTag.m_128356_("LastRestock", entry.getValue().lastRestockTime());
            itemTag.m_128379_("Available", entry.getValue().isAvailable());
            itemTag.m_128356_("Expiration", entry.getValue().expirationTime());
            listTag.add(itemTag);
        }

        tag.m_128365_(TAG_ITEMS, listTag);
        return tag;
    }

    /**
     * Loads shop data from NBT, capping stored stock to the configured maximum.
     */
    public static EldermanShopData load(CompoundTag tag) {
        EldermanShopData data = new EldermanShopData();
        // A missing or differently typed list yields an empty one, so a world with no saved data
        // loads with empty stock.
        ListTag listTag = tag.m_128437_(TAG_ITEMS, 10); // 10 = CompoundTag type

        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag itemTag = listTag.m_128728_(i);
            String id = itemTag.m_128461_("Id");
            int stock = itemTag.m_128451_("Stock");
            long lastRestock = itemTag.m_128454_("LastRestock");
            boolean available = itemTag.m_128471_("Available");
            long expiration = itemTag.m_128454_("Expiration");

            // Get config entry for validation
            EldermanShopEntry entry = EldermanShopConfig.getEntryById(id);

            // If entry exists and stock exceeds maxStock, auto-repair (e.g., after config change)
            if (entry != null && stock > entry.maxStock()) {
                // This cap on load does not call m_77762_. The repaired value is written only when
                // something else triggers a save.
                stock = entry.maxStock();
            }

            // Load all stored entries (including those no longer in config)
            data.stockData.put(id, new ShopItemStock(stock, lastRestock, available, expiration));
        }

        return data;
    }

    /**
     * Gets or creates shop data for the given level.
     */
    public static EldermanShopData get(ServerLevel level) {
        // Store shop data in overworld for global consistency
        ServerLevel overworld = level.m_7654_().m_129783_();
        // Every dimension resolves to the overworld's storage, so all shop stock is one shared
        // state. load handles existing data and new handles the first use.
        return overworld.m_8895_().m_164861_(
            EldermanShopData::load,
            EldermanShopData::new,
            DATA_NAME
        );
    }
}
