// Stand-in for Minecraft's EnchantmentCategory, written for this mod.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    ARMOR {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem;
        }
    },
    ARMOR_FEET {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem a && a.m_266204_() == ArmorItem.Type.BOOTS;
        }
    },
    ARMOR_LEGS {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem a && a.m_266204_() == ArmorItem.Type.LEGGINGS;
        }
    },
    ARMOR_CHEST {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem a && a.m_266204_() == ArmorItem.Type.CHESTPLATE;
        }
    },
    ARMOR_HEAD {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof ArmorItem a && a.m_266204_() == ArmorItem.Type.HELMET;
        }
    },
    WEAPON {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof SwordItem;
        }
    },
    DIGGER {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof DiggerItem;
        }
    },
    FISHING_ROD {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof FishingRodItem;
        }
    },
    BREAKABLE {
        @Override
        public boolean m_7454_(Item item) {
            return item.m_41465_();
        }
    },
    BOW {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof BowItem;
        }
    },
    VANISHABLE {
        @Override
        public boolean m_7454_(Item item) {
            // Minecraft's VANISHABLE also accepts items marked vanishable, such as the compass. A
            // compass is not damageable, so it fails this check.
            return item.m_41465_();
        }
    };

    public abstract boolean m_7454_(Item item);

    public boolean canEnchant(Item item) {
        return m_7454_(item);
    }
}
