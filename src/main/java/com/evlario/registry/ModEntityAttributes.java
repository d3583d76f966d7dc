/*
 * Supplies default attribute sets for five mod entity types when the attribute-creation event
 * fires on the mod bus. The class annotation registers the static handler automatically, so no
 * register method is needed here. Four entity classes provide their own builders, while the void
 * angler's builder is put together below from common config values.
 */
package com.evlario.registry;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EldermanEntity;
import com.evlario.content.VoidJellyEntity;
import com.evlario.content.VoidTropicalFishEntity;
import com.evlario.content.WarpedFishEntity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evlario", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityAttributes {
    private ModEntityAttributes() {
    }

    @SubscribeEvent
    public static void onEntityAttributes(EntityAttributeCreationEvent event) {
        // Each put pairs an entity type with the result of m_22265_ on its builder, and get() is
        // called on every RegistryObject, so the entity types must already be registered when this
        // event fires.
        event.put(ModEntities.VOID_ANGLER.get(), createVoidAngler().m_22265_());
        event.put(ModEntities.VOID_JELLY.get(), VoidJellyEntity.createAttributes().m_22265_());
        event.put(ModEntities.ELDERMAN.get(), EldermanEntity.createAttributes().m_22265_());
        event.put(ModEntities.WARPED_FISH.get(), WarpedFishEntity.createAttributes().m_22265_());
        event.put(ModEntities.VOID_TROPICAL_FISH.get(), VoidTropicalFishEntity.createAttributes().m_22265_());
    }

    /**
     * Starts from the shared Mob builder and sets six attributes from config. The values are read
     * once, when the handler calls this, so later config edits do not change the registered
     * defaults.
     */
    private static AttributeSupplier.Builder createVoidAngler() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, EvlaRioConfig.COMMON.voidAnglerMaxHealth.get())
                .m_22268_(Attributes.f_22281_, EvlaRioConfig.COMMON.voidAnglerAttackDamage.get())
                .m_22268_(Attributes.f_22277_, EvlaRioConfig.COMMON.voidAnglerFollowRange.get())
                .m_22268_(Attributes.f_22279_, EvlaRioConfig.COMMON.voidAnglerMoveSpeed.get())
                .m_22268_(Attributes.f_22280_, EvlaRioConfig.COMMON.voidAnglerFlySpeed.get())
                .m_22268_(Attributes.f_22278_, EvlaRioConfig.COMMON.voidAnglerKnockbackResistance.get());
    }
}
