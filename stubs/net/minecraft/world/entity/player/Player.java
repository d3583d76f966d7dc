// Stand-in for Minecraft's Player (host game), written for this mod.
package net.minecraft.world.entity.player;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import com.mojang.authlib.GameProfile;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    static { DefaultAttributes.put(EntityType.f_20532_, m_36340_().m_22265_()); }
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    private final GameProfile gameProfile;
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory, true, this);   // inventoryMenu
    public AbstractContainerMenu f_36096_ = f_36095_;                                  // containerMenu
    public int f_36078_;                         // experienceLevel
    public int f_36079_;                         // totalExperience
    public float f_36080_;                       // experienceProgress
    @Nullable public FishingHook f_36083_;       // fishing
    /**
     * Filled by m_5661_. Minecraft's Player.displayClientMessage does nothing, and only
     * ServerPlayer sends the message on.
     */
    public final List<Component> clientMessages = new ArrayList<>();
    /**
     * Counts awarded stats, keyed by Stat or ResourceLocation. Minecraft's Player.awardStat does
     * nothing, and only ServerPlayer keeps stats.
     */
    public final Map<Object, Integer> awardedStats = new LinkedHashMap<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.uuid = profile.getId() != null ? profile.getId() : this.uuid;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }
    @Override protected void m_8097_() {}
    /** tick: TickEvent.PlayerTickEvent START before and END after the player's tick (both sides, as Forge posts); item cooldowns tick down. */
    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
    /** aiStep: the inventory ticks (each stack's inventoryTick). */
    @Override public void m_8107_() { super.m_8107_(); inventory.m_36068_(); }
    public GameProfile m_36316_() { return gameProfile; }
    public Component getName() { return Component.m_237113_(gameProfile.getName()); }
    @Override public Component m_7755_() { return getName(); }
    @Override public String m_6302_() { return gameProfile.getName(); }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public PlayerEnderChestContainer m_36327_() { return enderChestInventory; }
    public float m_36336_() { return (float) m_21133_(Attributes.f_22286_); }
    public abstract boolean m_5833_();
    public abstract boolean m_7500_();
    public boolean m_6047_() { return m_6144_(); }

    // equipment lives in the inventory
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }
    @Override public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }

    // messages, stats
    public void m_5661_(Component message, boolean actionBar) { clientMessages.add(message); }
    public void displayClientMessage(Component message, boolean actionBar) { m_5661_(message, actionBar); }
    public void m_36246_(Stat<?> stat) { m_6278_(stat, 1); }
    public void m_6278_(Stat<?> stat, int n) { awardedStats.merge(stat, n, Integer::sum); }
    public void m_36222_(ResourceLocation stat, int n) { awardedStats.merge(stat, n, Integer::sum); }
    public void m_36220_(ResourceLocation stat) { m_36222_(stat, 1); }

    // experience
    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }
    /** giveExperienceLevels */
    public void m_6749_(int levels) {
        f_36078_ += levels;
        if (f_36078_ < 0) { f_36078_ = 0; f_36080_ = 0.0F; f_36079_ = 0; }
    }
    /** giveExperiencePoints */
    public void m_6756_(int points) {
        // Forge's Player posts PlayerXpEvent.XpChange first and adds the points to the score; this
        // stub does neither.
        f_36080_ += (float) points / m_36323_();
        f_36079_ = Math.max(0, Math.min(f_36079_ + points, Integer.MAX_VALUE));
        while (f_36080_ < 0.0F) { float f = f_36080_ * m_36323_(); if (f_36078_ > 0) { m_6749_(-1); f_36080_ = 1.0F + f / m_36323_(); } else { m_6749_(-1); f_36080_ = 0.0F; } }
        while (f_36080_ >= 1.0F) { f_36080_ = (f_36080_ - 1.0F) * m_36323_(); m_6749_(1); f_36080_ /= m_36323_(); }
    }

    // items
    @Nullable public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        // Dropped with no throw speed and no ItemTossEvent. Forge's Player.drop posts that event
        // and throws the item forward.
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        e.m_32010_(40);
        if (includeThrower) e.m_32052_(m_20148_());
        if (m_9236_() != null && !m_9236_().f_46443_) m_9236_().m_7967_(e);
        return e;
    }
    /** The first arrow-like stack: offhand, main hand, then inventory slots whose item is an ArrowItem. */
    public ItemStack m_6298_(ItemStack weapon) {
        // The weapon is ignored. Minecraft's getProjectile gives empty for a weapon that is not a
        // ProjectileWeaponItem, and lets the weapon choose its ammo.
        if (m_21206_().m_41720_() instanceof net.minecraft.world.item.ArrowItem) return m_21206_();
        if (m_21205_().m_41720_() instanceof net.minecraft.world.item.ArrowItem) return m_21205_();
        for (ItemStack s : inventory.f_35974_) if (s.m_41720_() instanceof net.minecraft.world.item.ArrowItem) return s;
        return m_7500_() ? new ItemStack(net.minecraft.world.item.Items.f_42412_) : ItemStack.f_41583_;
    }
    /** getAttackStrengthScale: the ticks since the last attack over the attack-speed delay, at most 1. */
    public float m_36403_(float partial) { return Math.min(1.0F, (f_20922_ + partial) / (float) (20.0 / m_21133_(Attributes.f_22283_))); }
    public void m_36334_() { f_20922_ = 0; }
    /** attack, in Forge's order: the held item's onLeftClickEntity may cancel it; the strength is read and reset before the hit and the item's hurtEnemy. */
    public void m_5706_(Entity target) {
        ItemStack stack = m_21205_();
        if (!stack.m_41619_() && stack.m_41720_().onLeftClickEntity(stack, this, target)) return;
        float strength = m_36403_(0.5F);
        m_36334_();
        // Only plain scaled damage. There is no AttackEntityEvent, crit, sweep, knockback or
        // enchantment bonus as in Minecraft's Player.attack.
        if (target.m_6469_(m_9236_().m_269111_().m_269075_(this), (float) m_21133_(Attributes.f_22281_) * (0.2F + strength * strength * 0.8F))
                && target instanceof LivingEntity living && !stack.m_41619_()) {
            stack.m_41720_().m_7579_(stack, living, this);
        }
    }

    // menus
    public OptionalInt m_5893_(@Nullable MenuProvider provider) { return OptionalInt.empty(); }
    /** closeContainer: back to the inventory menu (a ServerPlayer also removes the menu it leaves). */
    public void m_6915_() { this.f_36096_ = f_36095_; }

    @Override public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Minecraft still lets through damage that bypasses invulnerability.
        if (abilities.f_35934_) return false;
        return super.m_6469_(source, amount);
    }
    /**
     * Saves only experience and skips LivingEntity's data. Minecraft's Player also calls super and
     * saves the inventory, abilities and more.
     */
    @Override public void m_7380_(CompoundTag tag) { tag.m_128405_("XpLevel", f_36078_); tag.m_128350_("XpP", f_36080_); tag.m_128405_("XpTotal", f_36079_); }
    @Override public void m_7378_(CompoundTag tag) { f_36078_ = tag.m_128451_("XpLevel"); f_36080_ = tag.m_128457_("XpP"); f_36079_ = tag.m_128451_("XpTotal"); }
}
