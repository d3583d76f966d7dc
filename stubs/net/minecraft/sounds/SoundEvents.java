// Stand-in for Minecraft's SoundEvents, written for this mod (ids only; sounds are not played; each is registered under minecraft:<name> in the sound event store). Fields whose vanilla name is not known here carry their intermediate name as path.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public final class SoundEvents {
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = of("block.beacon.deactivate");
    public static final SoundEvent END_PORTAL_SPAWN = of("block.end_portal.spawn");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = of("block.respawn_anchor.charge");
    public static final SoundEvent f_11668_ = of("f_11668_");
    public static final SoundEvent f_11669_ = of("f_11669_");
    public static final SoundEvent f_11671_ = of("f_11671_");
    public static final SoundEvent f_11675_ = of("f_11675_");
    public static final SoundEvent f_11738_ = of("f_11738_");
    public static final SoundEvent f_11749_ = of("f_11749_");
    public static final SoundEvent f_11758_ = of("f_11758_");
    public static final SoundEvent f_11759_ = of("f_11759_");
    public static final SoundEvent f_11761_ = of("f_11761_");
    public static final SoundEvent f_11849_ = of("f_11849_");
    public static final SoundEvent f_11850_ = of("f_11850_");
    public static final SoundEvent f_11851_ = of("f_11851_");
    public static final SoundEvent f_11857_ = of("f_11857_");
    public static final SoundEvent f_11859_ = of("f_11859_");
    public static final SoundEvent f_11860_ = of("f_11860_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_11887_ = of("f_11887_");
    public static final SoundEvent f_11889_ = of("f_11889_");
    public static final SoundEvent f_11897_ = of("f_11897_");
    public static final SoundEvent f_11899_ = of("f_11899_");
    public static final SoundEvent f_11900_ = of("f_11900_");
    public static final SoundEvent f_11912_ = of("f_11912_");
    public static final SoundEvent f_11937_ = of("f_11937_");
    public static final SoundEvent f_11939_ = of("f_11939_");
    public static final SoundEvent f_11940_ = of("f_11940_");
    public static final SoundEvent f_11941_ = of("f_11941_");
    public static final SoundEvent f_12019_ = of("f_12019_");
    public static final SoundEvent f_12275_ = of("f_12275_");
    public static final SoundEvent f_12286_ = of("f_12286_");
    public static final SoundEvent f_12376_ = of("f_12376_");
    public static final SoundEvent f_12442_ = of("f_12442_");
    public static final SoundEvent f_12467_ = of("f_12467_");
    public static final SoundEvent f_12468_ = of("f_12468_");
    public static final SoundEvent f_12512_ = of("f_12512_");
    public static final SoundEvent f_12513_ = of("f_12513_");
    public static final SoundEvent f_12526_ = of("f_12526_");
    public static final SoundEvent f_12527_ = of("f_12527_");
    public static final SoundEvent f_12529_ = of("f_12529_");
    public static final SoundEvent f_12649_ = of("f_12649_");
    public static final SoundEvent f_215767_ = of("f_215767_");
    public static final SoundEvent f_215772_ = of("f_215772_");
    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent ENDERMAN_TELEPORT = f_11852_;
    /** AMBIENT_CAVE */
    public static final Holder.Reference<SoundEvent> f_11689_ = new Holder.Reference<>(
            net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256840_, new ResourceLocation("ambient.cave")), of("ambient.cave"));

    private static SoundEvent of(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ForgeRegistry<SoundEvent> store = ForgeRegistry.forKey(net.minecraft.core.registries.Registries.f_256840_);
        SoundEvent existing = store.m_7745_(id);
        // A name already in the store gives back the stored event, where a repeated registration
        // in Minecraft's registries fails as a duplicate.
        return existing != null ? existing : store.register(id, SoundEvent.m_262824_(id));
    }

    private SoundEvents() {}
}
