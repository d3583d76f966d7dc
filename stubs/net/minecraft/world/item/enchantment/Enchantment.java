// Stand-in for Minecraft's Enchantment (with Forge's IForgeEnchantment hooks), written for this mod.
package net.minecraft.world.item.enchantment;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    private final Enchantment.Rarity rarity;
    public final EnchantmentCategory f_44672_;
    @Nullable
    protected String f_44673_;

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
    }

    public EquipmentSlot[] slots() {
        return slots;
    }

    public Enchantment.Rarity m_44699_() {
        return rarity;
    }

    public int m_44702_() {
        return 1;
    }

    public int m_6586_() {
        return 1;
    }

    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    public int m_6175_(int level) {
        return m_6183_(level) + 5;
    }

    public final boolean m_44695_(Enchantment other) {
        return m_5975_(other) && other.m_5975_(this);
    }

    protected boolean m_5975_(Enchantment other) {
        return this != other;
    }

    protected String m_44703_() {
        if (f_44673_ == null) {
            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
            // An unregistered enchantment gets "enchantment.unregistered" here, whereas
            // Minecraft's Util.makeDescriptionId gives "enchantment.unregistered_sadface".
            f_44673_ = id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return f_44673_;
    }

    public String m_44704_() {
        return m_44703_();
    }

    public Component m_44700_(int level) {
        net.minecraft.network.chat.MutableComponent name = Component.m_237115_(m_44704_());
        // No style is set on the name here, whereas Minecraft colours a curse's name red and any
        // other name grey.
        if (level != 1 || m_6586_() != 1) {
            name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }

    public boolean m_6081_(ItemStack stack) {
        return canApplyAtEnchantingTable(stack);
    }

    public boolean m_6591_() {
        return false;
    }

    public boolean m_6589_() {
        return false;
    }

    public boolean m_6594_() {
        return true;
    }

    public boolean m_6592_() {
        return true;
    }

    // Forge hooks
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
    }

    public boolean isAllowedOnBooks() {
        return true;
    }

    public enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }

        public int m_44716_() {
            return weight;
        }
    }
}
