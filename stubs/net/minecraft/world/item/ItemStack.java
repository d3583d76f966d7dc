// Stand-in for Minecraft's ItemStack (with Forge's IForgeItemStack hooks), written for this mod.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final String TAG_ENCH = "Enchantments";
    public static final String TAG_DISPLAY = "display";
    public static final String TAG_DISPLAY_NAME = "Name";
    public static final String TAG_DAMAGE = "Damage";

    public static final ItemStack f_41583_ = new ItemStack((Item) null);
    public static final ItemStack EMPTY = f_41583_;

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    private int popTime;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    public ItemStack(ItemLike item, int count, @Nullable CompoundTag tag) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        this.tag = tag;
    }

    public ItemStack(net.minecraft.core.Holder<Item> holder) {
        this(holder.m_203334_(), 1);
    }

    // ---- item and count ----
    /** inventoryTick: the item's inventoryTick for this stack. */
    public void m_41666_(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) { if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected); }
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public Item getItem() {
        return m_41720_();
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean isEmpty() {
        return m_41619_();
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public int getCount() {
        return m_41613_();
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void setCount(int count) {
        m_41764_(count);
    }

    public void m_41769_(int amount) {
        m_41764_(this.count + amount);
    }

    public void grow(int amount) {
        m_41769_(amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public void shrink(int amount) {
        m_41774_(amount);
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack split = m_255036_(taken);
        m_41774_(taken);
        return split;
    }

    public ItemStack split(int amount) {
        return m_41620_(amount);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count, tag == null ? null : tag.m_6426_());
        copy.popTime = popTime;
        return copy;
    }

    public ItemStack copy() {
        return m_41777_();
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        return m_255036_(count);
    }

    public int m_41741_() {
        return m_41720_().getMaxStackSize(this);
    }

    public int getMaxStackSize() {
        return m_41741_();
    }

    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean is(Item other) {
        return m_150930_(other);
    }

    public boolean m_204117_(TagKey<Item> tag) {
        return m_41720_().m_204114_().m_203656_(tag);
    }

    public boolean is(TagKey<Item> tag) {
        return m_204117_(tag);
    }

    public int m_41612_() {
        return popTime;
    }

    public void m_41754_(int popTime) {
        // Unlike Minecraft, whose inventoryTick counts popTime down each tick, nothing in this
        // stub ever decreases it.
        this.popTime = popTime;
    }

    // ---- tag ----
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public boolean hasTag() {
        return m_41782_();
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    @Nullable
    public CompoundTag getTag() {
        return m_41783_();
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            m_41751_(new CompoundTag());
        }
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        return m_41784_();
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        // Unlike Minecraft, which after storing the tag rewrites the damage value for depletable
        // items and lets the item check the tag, this stub only stores the reference.
        this.tag = tag;
    }

    public void setTag(@Nullable CompoundTag tag) {
        m_41751_(tag);
    }

    public CompoundTag m_41698_(String key) {
        if (tag != null && tag.m_128425_(key, 10)) {
            return tag.m_128469_(key);
        }
        CompoundTag sub = new CompoundTag();
        m_41700_(key, sub);
        return sub;
    }

    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) {
                tag = null;
            }
        }
    }

    public void m_41700_(String key, net.minecraft.nbt.Tag value) {
        m_41784_().m_128365_(key, value);
    }

    // ---- damage ----
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().isDamageable(this) && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean isDamageableItem() {
        return m_41763_();
    }

    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    public boolean isDamaged() {
        return m_41768_();
    }

    public int m_41773_() {
        return m_41720_().getDamage(this);
    }

    public int getDamageValue() {
        return m_41773_();
    }

    public void m_41721_(int damage) {
        m_41720_().setDamage(this, damage);
    }

    public void setDamageValue(int damage) {
        m_41721_(damage);
    }

    public int m_41776_() {
        return m_41720_().getMaxDamage(this);
    }

    public int getMaxDamage() {
        return m_41776_();
    }

    /** hurt: true when the stack's damage reached its maximum (the caller then breaks it). */
    public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) {
        if (!m_41763_()) {
            return false;
        }
        // Unlike Minecraft, a point is kept whenever a roll in 0..unbreaking is above 0, with no
        // lower keep chance for armor, and no durability-changed advancement trigger fires for the
        // player.
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44986_, this);
            int kept = 0;
            for (int i = 0; unbreaking > 0 && i < amount; ++i) {
                if (random.m_188503_(unbreaking + 1) > 0) {
                    ++kept;
                }
            }
            amount -= kept;
            if (amount <= 0) {
                return false;
            }
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_) {
            return;
        }
        if (entity instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        // Unlike Forge, the item's damageItem hook is not asked to adjust the amount, and breaking
        // awards no item-broken statistic to a player.
        if (m_41763_() && m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer sp ? sp : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    public <T extends LivingEntity> void hurtAndBreak(int amount, T entity, Consumer<T> onBroken) {
        m_41622_(amount, entity, onBroken);
    }

    // ---- names and display ----
    public String m_41778_() {
        return m_41720_().m_5671_(this);
    }

    public String getDescriptionId() {
        return m_41778_();
    }

    /** getHoverName: the custom name in display.Name (JSON text) if set, else the item's name. */
    public Component m_41786_() {
        CompoundTag display = m_41737_(TAG_DISPLAY);
        if (display != null && display.m_128425_(TAG_DISPLAY_NAME, 8)) {
            try {
                return new Component.Serializer().deserialize(com.google.gson.JsonParser.parseString(display.m_128461_(TAG_DISPLAY_NAME)), null, null);
            } catch (RuntimeException e) {
                display.m_128473_(TAG_DISPLAY_NAME);
            }
        }
        return m_41720_().m_7626_(this);
    }

    public ItemStack m_41714_(@Nullable Component name) {
        CompoundTag display = m_41698_(TAG_DISPLAY);
        if (name != null) {
            display.m_128359_(TAG_DISPLAY_NAME, new Component.Serializer().serialize(name, null, null).toString());
        } else {
            display.m_128473_(TAG_DISPLAY_NAME);
        }
        return this;
    }

    public boolean m_41788_() {
        CompoundTag display = m_41737_(TAG_DISPLAY);
        return display != null && display.m_128425_(TAG_DISPLAY_NAME, 8);
    }

    public Component getHoverName() {
        return m_41786_();
    }

    public Rarity m_41791_() {
        return m_41720_().m_41460_(this);
    }

    public boolean m_41790_() {
        return m_41720_().m_5812_(this);
    }

    public Optional<TooltipComponent> m_150921_() {
        // Unlike Minecraft, which asks the item for its tooltip image, this stub always gives
        // empty, so no item can supply one.
        return Optional.empty();
    }

    /** finishUsingItem */
    public ItemStack m_41671_(net.minecraft.world.level.Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    // ---- enchantments ----
    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_(TAG_ENCH, 10) : new ListTag();
    }

    public boolean m_41793_() {
        return tag != null && tag.m_128425_(TAG_ENCH, 9) && !tag.m_128437_(TAG_ENCH, 10).isEmpty();
    }

    public boolean isEnchanted() {
        return m_41793_();
    }

    public void m_41663_(Enchantment enchantment, int level) {
        m_41784_();
        if (!tag.m_128425_(TAG_ENCH, 9)) {
            tag.m_128365_(TAG_ENCH, new ListTag());
        }
        ListTag list = tag.m_128437_(TAG_ENCH, 10);
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return EnchantmentHelper.m_44843_(enchantment, this);
    }

    public boolean canPerformAction(ToolAction toolAction) {
        return m_41720_().canPerformAction(this, toolAction);
    }

    // ---- save and load ----
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    public CompoundTag save(CompoundTag out) {
        return m_41739_(out);
    }

    public static ItemStack m_41712_(CompoundTag in) {
        // Unlike Minecraft, whose loader catches any runtime exception and gives the empty stack,
        // this stub catches nothing, and it never lets the item verify the loaded tag.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.f_41852_) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", 10)) {
            stack.tag = in.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    public static ItemStack of(CompoundTag in) {
        return m_41712_(in);
    }

    // ---- equality ----
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return !a.m_41619_() && !b.m_41619_() && a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_());
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return m_150942_(a, b);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return m_41728_(a, b);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
