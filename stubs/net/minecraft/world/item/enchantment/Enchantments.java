// Stand-in for Minecraft's Enchantments (the vanilla enchantments this mod names), written for this mod.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    private static final EquipmentSlot[] HANDS = new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};

    public static final Enchantment f_44985_ = register("silk_touch", new Simple(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 1, false));
    public static final Enchantment f_44986_ = register("unbreaking", new Simple(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, false));
    public static final Enchantment f_44988_ = register("power", new Simple(Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, 5, false));
    public static final Enchantment f_44989_ = register("punch", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 2, false));
    public static final Enchantment f_44990_ = register("flame", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 1, false));
    public static final Enchantment f_44952_ = register("infinity", new Simple(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, 1, false));
    public static final Enchantment f_44953_ = register("luck_of_the_sea", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, 3, false));
    public static final Enchantment f_44954_ = register("lure", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, 3, false));

    private static Enchantment register(String name, Enchantment enchantment) {
        ((net.minecraftforge.registries.ForgeRegistry) ForgeRegistries.ENCHANTMENTS).register(new ResourceLocation("minecraft", name), enchantment);
        return enchantment;
    }

    /**
     * Every enchantment here keeps Enchantment's default costs, compatibility and hand slots.
     * Unlike Minecraft, silk touch therefore combines with fortune and infinity with mending,
     * enchanting costs differ, and unbreaking gets only the two hand slots.
     */
    private static final class Simple extends Enchantment {
        private final int maxLevel;
        private final boolean treasure;

        Simple(Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure) {
            super(rarity, category, HANDS);
            this.maxLevel = maxLevel;
            this.treasure = treasure;
        }

        @Override
        public int m_6586_() {
            return maxLevel;
        }

        @Override
        public boolean m_6591_() {
            return treasure;
        }
    }
}
