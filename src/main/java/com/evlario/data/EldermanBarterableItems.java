package com.evlario.data;

import com.evlario.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Manages items that the Ender Elderman accepts in exchange for reputation points.
 * 
 * To add a new barterable item:
 * 1. Use register() in the static initializer
 * 2. Specify the item and reputation multiplier
 */
public final class EldermanBarterableItems {
    
    /**
     * List order is lookup order. getBarterable returns the first match, so a later registration
     * for the same item is never used.
     */
    private static final List<BarterableItem> BARTERABLE_ITEMS = new ArrayList<>();
    
    // === REGISTER YOUR ITEMS HERE ===
    static {
        // Warped Fish - common barter item (1.0 multiplier)
        register(new BarterableItem(
            () -> ModItems.WARPED_FISH.get(),
            1.0,
            false // not premium
        ));
        
        // Fish of Ender - premium barter item (2.0 multiplier)
        register(new BarterableItem(
            () -> ModItems.FISH_OF_ENDER.get(),
            2.0,
            true  // premium
        ));
    }
    
    /**
     * Registers a barterable item.
     * 
     * @param barterableItem The barterable item configuration
     */
    public static void register(BarterableItem barterableItem) {
        // Duplicates are not checked. Registering an item again adds an entry that lookups never
        // reach.
        BARTERABLE_ITEMS.add(barterableItem);
    }
    
    /**
     * Checks if an item stack can be bartered with the Elderman.
     */
    public static boolean isBarterable(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return getBarterable(stack) != null;
    }
    
    /**
     * Gets the BarterableItem config for an item stack, or null if not barterable.
     */
    @Nullable
    public static BarterableItem getBarterable(ItemStack stack) {
        if (stack.m_41619_()) return null;
        Item item = stack.m_41720_();
        
        // A linear scan, fine for a short list.
        for (BarterableItem barterable : BARTERABLE_ITEMS) {
            if (barterable.matches(item)) {
                return barterable;
            }
        }
        return null;
    }
    
    /**
     * Gets all registered barterable items.
     */
    public static List<BarterableItem> getAll() {
        // Returns a snapshot that cannot be modified. Items registered afterwards do not appear in
        // it.
        return List.copyOf(BARTERABLE_ITEMS);
    }
    
    private EldermanBarterableItems() {}
    
    // === INNER CLASS: ITEM CONFIG ===
    
    /**
     * Configuration for a barterable item.
     */
    public static class BarterableItem {
        private final Supplier<Item> itemSupplier;
        private final double reputationMultiplier;
        private final boolean premium;
        
        public BarterableItem(Supplier<Item> itemSupplier, double reputationMultiplier, boolean premium) {
            this.itemSupplier = itemSupplier;
            this.reputationMultiplier = reputationMultiplier;
            this.premium = premium;
        }
        
        public Item getItem() {
            // Resolved on each call rather than stored, so the item is looked up only when
            // matching runs, not when the static block registers it.
            return itemSupplier.get();
        }
        
        public double getReputationMultiplier() {
            return reputationMultiplier;
        }
        
        public boolean isPremium() {
            return premium;
        }
        
        /**
         * Checks if this barterable matches the given item.
         */
        public boolean matches(Item item) {
            // Compares by identity, so any stack of that item matches regardless of its count or
            // other stack data.
            return item == getItem();
        }
        
        /**
         * Checks if this barterable matches the given item stack.
         */
        public boolean matches(ItemStack stack) {
            // Stacks for which m_41619_ is true never match.
            return !stack.m_41619_() && matches(stack.m_41720_());
        }
    }
}
