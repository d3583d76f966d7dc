/*
 * Registers nine entity types on one deferred register under evlario, each created lazily by an
 * EntityType.Builder chain. Each chain starts from a constructor reference and a MobCategory, sets
 * a few numeric options, and ends with m_20712_ given the evlario:<path> id. register(eventBus)
 * attaches the register to the mod bus, and before that none of the RegistryObject fields holds a
 * type. Four entries are MISC, three AMBIENT, one MONSTER and one CREATURE, and only the four MISC
 * entries call m_20717_.
 */
package com.evlario.registry;

import com.evlario.content.EvlaRioHook;
import com.evlario.content.EldermanEntity;
import com.evlario.content.PrimedVoidCharge;
import com.evlario.content.VoidAnglerEntity;
import com.evlario.content.VoidArrowEntity;
import com.evlario.content.VoidEyeEntity;
import com.evlario.content.VoidJellyEntity;
import com.evlario.content.VoidTropicalFishEntity;
import com.evlario.content.WarpedFishEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the mod's entity types under "evlario". Each builder runs inside a supplier, so the
 * EntityType is created only at registration.
 */
public final class ModEntities {
    /**
     * The wildcard element type lets this one register hold all nine differently typed EntityType
     * values.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
        ForgeRegistries.ENTITY_TYPES,
        "evlario"
    );

    /**
     * The explicit type argument fixes T, so the built type matches
     * RegistryObject<EntityType<EvlaRioHook>>. The string passed last is the same id built from
     * namespace and path: new ResourceLocation("evlario", "evlario_hook").toString() gives
     * "evlario:evlario_hook". It must stay in step with the registered name.
     */
    public static final RegistryObject<EntityType<EvlaRioHook>> FISHING_HOOK = ENTITIES.register(
        "evlario_hook",
        () -> EntityType.Builder.<EvlaRioHook>m_20704_(EvlaRioHook::new, MobCategory.MISC)
            .m_20699_(0.25F, 0.25F)
            .m_20702_(4)
            .m_20717_(5)
            .m_20712_(new ResourceLocation("evlario", "evlario_hook").toString())
    );

    /**
     * This is the only MONSTER entry. Its 4.0F, 2.5F pair passed to m_20699_ is the largest here,
     * and like the other non-MISC entries it makes no m_20717_ call.
     */
    public static final RegistryObject<EntityType<VoidAnglerEntity>> VOID_ANGLER = ENTITIES.register(
        "void_angler",
        () -> EntityType.Builder.<VoidAnglerEntity>m_20704_(VoidAnglerEntity::new, MobCategory.MONSTER)
            .m_20699_(4.0F, 2.5F)
            .m_20702_(10)
            .m_20712_(new ResourceLocation("evlario", "void_angler").toString())
    );

    /**
     * This is an AMBIENT entry, as are WARPED_FISH and VOID_TROPICAL_FISH below; all three pass 8
     * to m_20702_.
     */
    public static final RegistryObject<EntityType<VoidJellyEntity>> VOID_JELLY = ENTITIES.register(
        "void_jelly",
        () -> EntityType.Builder.<VoidJellyEntity>m_20704_(VoidJellyEntity::new, MobCategory.AMBIENT)
            .m_20699_(0.5F, 0.6F)
            .m_20702_(8)
            .m_20712_(new ResourceLocation("evlario", "void_jelly").toString())
    );

    /**
     * This is the only CREATURE entry; its id string, evlario:elderman, must match the path
     * "elderman" registered above.
     */
    public static final RegistryObject<EntityType<EldermanEntity>> ELDERMAN = ENTITIES.register(
        "elderman",
        () -> EntityType.Builder.<EldermanEntity>m_20704_(EldermanEntity::new, MobCategory.CREATURE)
            .m_20699_(0.6F, 2.9F)
            .m_20702_(8)
            .m_20712_(new ResourceLocation("evlario", "elderman").toString())
    );

    /**
     * The id built here, evlario:warped_fish, repeats the registered path, as every entry in this
     * class does.
     */
    public static final RegistryObject<EntityType<WarpedFishEntity>> WARPED_FISH = ENTITIES.register(
        "warped_fish",
        () -> EntityType.Builder.<WarpedFishEntity>m_20704_(WarpedFishEntity::new, MobCategory.AMBIENT)
            .m_20699_(0.5F, 0.3F)
            .m_20702_(8)
            .m_20712_(new ResourceLocation("evlario", "warped_fish").toString())
    );

    public static final RegistryObject<EntityType<VoidTropicalFishEntity>> VOID_TROPICAL_FISH = ENTITIES.register(
        "void_tropical_fish",
        () -> EntityType.Builder.<VoidTropicalFishEntity>m_20704_(VoidTropicalFishEntity::new, MobCategory.AMBIENT)
            .m_20699_(0.5F, 0.4F)
            .m_20702_(8)
            .m_20712_(new ResourceLocation("evlario", "void_tropical_fish").toString())
    );

    /**
     * This entry passes 10 to m_20717_ and is one of the two entries, along with VOID_EYE, that
     * also call the no-argument m_20719_.
     */
    public static final RegistryObject<EntityType<PrimedVoidCharge>> PRIMED_VOID_CHARGE = ENTITIES.register(
        "primed_void_charge",
        () -> EntityType.Builder.<PrimedVoidCharge>m_20704_(PrimedVoidCharge::new, MobCategory.MISC)
            .m_20699_(0.98F, 0.98F)
            .m_20702_(10)
            .m_20717_(10)
            .m_20719_()
            .m_20712_(new ResourceLocation("evlario", "primed_void_charge").toString())
    );

    /**
     * Passes 20 to m_20717_, the highest of the four values used here (2, 5, 10, 20).
     */
    public static final RegistryObject<EntityType<VoidArrowEntity>> VOID_ARROW = ENTITIES.register(
        "void_arrow",
        () -> EntityType.Builder.<VoidArrowEntity>m_20704_(VoidArrowEntity::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.5F)
            .m_20702_(4)
            .m_20717_(20)
            .m_20712_(new ResourceLocation("evlario", "void_arrow").toString())
    );

    /**
     * This entry also calls m_20719_, and its m_20717_ value of 2 is the lowest in the class.
     */
    public static final RegistryObject<EntityType<VoidEyeEntity>> VOID_EYE = ENTITIES.register(
        "void_eye",
        () -> EntityType.Builder.<VoidEyeEntity>m_20704_(VoidEyeEntity::new, MobCategory.MISC)
            .m_20699_(0.6F, 0.6F)
            .m_20702_(10)
            .m_20717_(2)
            .m_20719_()
            .m_20712_(new ResourceLocation("evlario", "void_eye").toString())
    );

    /**
     * Private and empty, so this static holder is never instantiated.
     */
    private ModEntities() {
    }

    public static void register(IEventBus eventBus) {
        // Attaches ENTITIES to the bus; the nine builder suppliers run only when the bus delivers
        // the registration event.
        ENTITIES.register(eventBus);
    }
}
