// Stand-in for Minecraft's ItemEntity (host game), written for this mod.
package net.minecraft.world.entity.item;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;
    public int lifespan = 6000;
    @Nullable private UUID thrower, target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
        m_32045_(stack);
    }
    /**
     * Lifespan stays 6000 here, whereas Forge's item entity takes it from the stack.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(TYPE, level); m_6034_(x, y, z); m_20334_(dx, dy, dz); m_32045_(stack);
    }
    @Override protected void m_8097_() {}
    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { this.item = stack; }
    public void m_32010_(int delay) { this.pickupDelay = delay; }
    public void m_32060_() { this.pickupDelay = 10; }
    public void m_32061_() { this.pickupDelay = 0; }
    public void m_32062_() { this.pickupDelay = 32767; }
    public boolean m_32063_() { return pickupDelay > 0; }
    public int m_32059_() { return age; }
    public void m_32052_(@Nullable UUID thrower) { this.thrower = thrower; }
    @Nullable public UUID getThrower() { return thrower; }
    /** getOwner: the entity that threw the item, while it is in this level. */
    @Nullable public net.minecraft.world.entity.Entity m_19749_() {
        if (thrower == null) return null;
        for (net.minecraft.world.entity.Entity e : m_9236_().getAllEntitiesList()) if (thrower.equals(e.m_20148_())) return e;
        return null;
    }
    public void m_266426_(@Nullable UUID target) { this.target = target; }
    @Override public void m_8119_() {
        if (!item.m_41619_() && item.m_41720_().onEntityItemUpdate(item, this)) return;
        if (item.m_41619_()) { m_146870_(); return; }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
        if (age != -32768) ++age;
        // Expiry always discards here, whereas Forge first fires an expire event that can extend
        // the lifespan.
        if (m_9236_() != null && !m_9236_().f_46443_ && age >= lifespan) m_146870_();
    }
    /**
     * Only Age and PickupDelay are written, whereas the game also saves the item, health, thrower
     * and owner.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128376_("Age", (short) age); tag.m_128376_("PickupDelay", (short) pickupDelay); }
    @Override protected void m_7378_(CompoundTag tag) { age = tag.m_128448_("Age"); pickupDelay = tag.m_128448_("PickupDelay"); }
}
