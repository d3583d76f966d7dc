// Stand-in for Minecraft's EnchantmentHelper (levels read from the stack's NBT), written for this mod.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    public static CompoundTag m_182443_(@Nullable ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128376_("lvl", (short) level);
        return tag;
    }

    public static void m_182440_(CompoundTag tag, int level) {
        tag.m_128376_("lvl", (short) level);
    }

    public static int m_182438_(CompoundTag tag) {
        return Math.max(0, Math.min(255, tag.m_128451_("lvl")));
    }

    @Nullable
    public static ResourceLocation m_182446_(CompoundTag tag) {
        return ResourceLocation.m_135820_(tag.m_128461_("id"));
    }

    @Nullable
    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation other = m_182446_(entry);
            if (other != null && other.equals(id)) {
                return m_182438_(entry);
            }
        }
        return 0;
    }

    public static int m_44904_(ItemStack stack) {
        return m_44843_(Enchantments.f_44953_, stack);
    }

    public static int m_44916_(ItemStack stack) {
        return m_44843_(Enchantments.f_44954_, stack);
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        ListTag list = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
        return m_44882_(list);
    }

    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (enchantment != null) {
                map.put(enchantment, m_182438_(entry));
            }
        }
        return map;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            // Skips levels of zero or below, unlike Minecraft's setEnchantments, which writes
            // every entry whose enchantment is not null, whatever its level.
            if (e.getKey() != null && e.getValue() > 0) {
                list.add(m_182443_(m_182432_(e.getKey()), e.getValue()));
                if (stack.m_150930_(Items.f_42690_)) {
                    EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(e.getKey(), e.getValue()));
                }
            }
        }
        if (list.isEmpty()) {
            stack.m_41749_(ItemStack.TAG_ENCH);
        } else if (!stack.m_150930_(Items.f_42690_)) {
            stack.m_41700_(ItemStack.TAG_ENCH, list);
        }
    }
}
