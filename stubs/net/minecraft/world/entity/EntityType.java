// Stand-in for Minecraft's EntityType (host game), written for this mod.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<EnderDragon> f_20565_ = vanilla("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F, true);
    public static final EntityType<EnderMan> f_20566_ = vanilla("enderman", EnderMan::new, MobCategory.MONSTER, 0.6F, 2.9F, false);
    public static final EntityType<Endermite> f_20567_ = vanilla("endermite", Endermite::new, MobCategory.MONSTER, 0.4F, 0.3F, false);
    public static final EntityType<MagmaCube> f_20468_ = vanilla("magma_cube", MagmaCube::new, MobCategory.MONSTER, 2.04F, 2.04F, true);
    public static final EntityType<EndCrystal> f_20564_ = vanilla("end_crystal", EndCrystal::new, MobCategory.MISC, 2.0F, 2.0F, false);
    public static final EntityType<Shulker> f_20521_ = vanilla("shulker", Shulker::new, MobCategory.MONSTER, 1.0F, 1.0F, true);
    public static final EntityType<DragonFireball> f_20563_ = vanilla("dragon_fireball", DragonFireball::new, MobCategory.MISC, 1.0F, 1.0F, false);
    /**
     * MISC category and default range 5 and interval 3; the game uses the PLAYER category, range
     * 32 and interval 2.
     */
    public static final EntityType<Player> f_20532_ = new Builder<Player>((t, l) -> null, MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F).m_20712_("minecraft:player");

    /**
     * Sets only size and fire immunity, so every type keeps range 5 and interval 3, where the game
     * gives each its own, 16 for end crystals for example.
     */
    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> f, MobCategory c, float w, float h, boolean fireImmune) {
        Builder<T> b = Builder.m_20704_(f, c).m_20699_(w, h);
        if (fireImmune) b.m_20719_();
        return b.m_20712_("minecraft:" + name);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune, serialize;
    private final int clientTrackingRange, updateInterval;
    private final String id;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange, int updateInterval, String id) {
        this.factory = factory; this.category = category; this.serialize = serialize; this.fireImmune = fireImmune;
        this.dimensions = dimensions; this.clientTrackingRange = clientTrackingRange; this.updateInterval = updateInterval; this.id = id;
    }

    @Nullable public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    @Nullable
    public T m_20592_(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos, MobSpawnType spawnType, boolean alignToBottom, boolean invertY) {
        T e = m_20615_(level);
        if (e == null) return null;
        // alignToBottom adds exactly one block and stack, player and invertY are ignored; the game
        // measures the lift from the collision shape and applies the stack's name and entity data.
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + (alignToBottom ? 1 : 0), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (e instanceof Mob mob) {
            mob.f_20885_ = mob.m_146908_(); mob.f_20883_ = mob.m_146908_();
            mob.m_6518_(level, null, spawnType, null, null);
        }
        level.m_7967_(e);
        return e;
    }

    public MobCategory m_20674_() { return category; }
    public EntityDimensions m_20680_() { return dimensions; }
    public float m_20678_() { return dimensions.f_20377_; }
    public float m_20679_() { return dimensions.f_20378_; }
    public boolean m_20672_() { return fireImmune; }
    public boolean m_20584_() { return serialize; }
    public int m_20681_() { return clientTrackingRange; }
    public int m_20682_() { return updateInterval; }
    public String m_20675_() { return "entity." + id.replace(':', '.'); }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    public String m_147048_() { int i = id.indexOf(':'); return i < 0 ? id : id.substring(i + 1); }
    public String getBuildId() { return id; }
    @Override public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true, fireImmune;
        private int clientTrackingRange = 5, updateInterval = 3;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float w, float h) { this.dimensions = EntityDimensions.m_20395_(w, h); return this; }
        public Builder<T> m_20702_(int range) { this.clientTrackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { this.updateInterval = interval; return this; }
        public Builder<T> m_20719_() { this.fireImmune = true; return this; }
        public Builder<T> m_20698_() { this.serialize = false; return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, serialize, fireImmune, dimensions, clientTrackingRange, updateInterval, id); }
    }
}
