// Stand-in for Minecraft's DamageSources (host game), written for this mod: the vanilla sources the mod uses.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Map<String, Holder<DamageType>> types = new HashMap<>();
    private final DamageSource generic, magic, wither, fellOutOfWorld, inFire, onFire, lava, fall, drown;

    /**
     * Takes no RegistryAccess, unlike Minecraft's DamageSources, which reads the damage_type
     * registry from one and uses that registry's own holders; here each type is fetched or
     * registered by path through DamageType.vanilla and wrapped with Holder.m_205709_, one wrapper
     * per path and per instance.
     */
    public DamageSources() {
        DamageType.registerAll();
        generic = new DamageSource(type("generic", "generic", 0.0F));
        magic = new DamageSource(type("magic", "magic", 0.0F));
        wither = new DamageSource(type("wither", "wither", 0.0F));
        fellOutOfWorld = new DamageSource(type("out_of_world", "outOfWorld", 0.0F));
        inFire = new DamageSource(type("in_fire", "inFire", 0.1F));
        onFire = new DamageSource(type("on_fire", "onFire", 0.0F));
        lava = new DamageSource(type("lava", "lava", 0.1F));
        fall = new DamageSource(type("fall", "fall", 0.0F));
        drown = new DamageSource(type("drown", "drown", 0.0F));
    }
    /** Vanilla type by its path under minecraft:, one holder per type. */
    /** The one minecraft:<path> type of the damage_type registry (registered there on first use). */
    public Holder<DamageType> type(String path, String msgId, float exhaustion) {
        return types.computeIfAbsent(path, p -> Holder.m_205709_(DamageType.vanilla(p, msgId, exhaustion)));
    }
    public DamageSource m_269264_() { return generic; }
    public DamageSource m_269425_() { return magic; }
    public DamageSource m_269251_() { return wither; }
    public DamageSource m_269318_() { return fellOutOfWorld; }
    public DamageSource m_269387_() { return inFire; }
    public DamageSource m_269549_() { return onFire; }
    public DamageSource m_269233_() { return lava; }
    public DamageSource m_268989_() { return fall; }
    public DamageSource m_269063_() { return drown; }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(type("mob_attack", "mob", 0.1F), mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(type("player_attack", "player", 0.1F), player); }
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(causing != null && direct != null ? type("player_explosion", "explosion.player", 0.1F) : type("explosion", "explosion", 0.1F), direct, causing);
    }
    public DamageSource m_269418_(net.minecraft.world.entity.projectile.AbstractArrow arrow, @Nullable Entity causing) { return new DamageSource(type("arrow", "arrow", 0.1F), arrow, causing); }
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) { return new DamageSource(type("indirect_magic", "indirectMagic", 0.0F), direct, causing); }
    public DamageSource m_269390_(Entity direct, @Nullable Entity causing) { return new DamageSource(type("thrown", "thrown", 0.1F), direct, causing); }
}
