/*
 * Declares every sound event of the mod as a field that queues a named entry on one shared
 * deferred register. Each entry pairs a registry name with a supplier that calls
 * SoundEvent.m_262824_ on a ResourceLocation, and that supplier runs only when the sound registry
 * event fires. Java runs these static initializers in the order they appear, so every field has
 * already queued its entry by the time register() passes the register to the bus. For most entries
 * the registry name and the location path are the same. The four angler entries add a "mob."
 * prefix to the location path.
 */
package com.evlario.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All sound events in the "evlario" namespace. Nothing here reaches the game until register()
 * hooks SOUND_EVENTS to the mod event bus. Calling get() on any of these fields before that
 * registry event has fired fails.
 */
public final class ModSounds
{
    /**
     * Must stay declared above every field that calls register on it, because static initializers
     * run top to bottom and a field placed above it would find it null and fail during class
     * initialization. The namespace given here becomes the namespace of every registry name below.
     */
    private static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "evlario");

    /**
     * The registry name and the location are both evlario:warped_crate, so the sound definition is
     * looked up under that same path.
     */
    public static final RegistryObject<SoundEvent> WARPED_CRATE =
            SOUND_EVENTS.register("warped_crate", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "warped_crate")));
    /**
     * The registry id is evlario:angler_aggro but the event is built with the location
     * evlario:mob.angler_aggro, so sound definitions must use the mob.-prefixed path. Renaming one
     * string does not rename the other, and the two can drift apart silently.
     */
    public static final RegistryObject<SoundEvent> ANGLER_AGGRO =
            SOUND_EVENTS.register("angler_aggro", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "mob.angler_aggro")));
    /**
     * Same split as the aggro entry: registered as angler_hurt, built with the location
     * mob.angler_hurt.
     */
    public static final RegistryObject<SoundEvent> ANGLER_HURT =
            SOUND_EVENTS.register("angler_hurt", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "mob.angler_hurt")));
    /**
     * Registered as angler_death, built with the location mob.angler_death.
     */
    public static final RegistryObject<SoundEvent> ANGLER_DEATH =
            SOUND_EVENTS.register("angler_death", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "mob.angler_death")));
    /**
     * Registered as angler_idle, built with the location mob.angler_idle.
     */
    public static final RegistryObject<SoundEvent> ANGLER_IDLE =
            SOUND_EVENTS.register("angler_idle", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "mob.angler_idle")));
    public static final RegistryObject<SoundEvent> SHOP_WARPER =
            SOUND_EVENTS.register("shop_warper", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "shop_warper")));
    public static final RegistryObject<SoundEvent> ENDER_RELAY =
            SOUND_EVENTS.register("ender_relay", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "ender_relay")));
    public static final RegistryObject<SoundEvent> ELDERMAN_CONVERTED =
            SOUND_EVENTS.register("elderman_converted", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "elderman_converted")));
    /**
     * Written on fewer lines than its neighbours, but it is the same pattern: registry name and
     * location path are both endergem_charged.
     */
    public static final RegistryObject<SoundEvent> ENDERGEM_CHARGED = SOUND_EVENTS.register("endergem_charged",
            () -> SoundEvent.m_262824_(new ResourceLocation("evlario", "endergem_charged")));
    public static final RegistryObject<SoundEvent> REPUTATION_LEVEL_UP = SOUND_EVENTS.register("reputation_level_up",
            () -> SoundEvent.m_262824_(new ResourceLocation("evlario", "reputation_level_up")));

    /**
     * The call_of_the_void and void_quiver entries come in plain and _charged pairs, each pair as
     * its own entry with matching registry name and location path. Adding a charged variant
     * therefore means adding a new field, not changing an existing one.
     */
    public static final RegistryObject<SoundEvent> CALL_OF_THE_VOID_SHOOT =
            SOUND_EVENTS.register("call_of_the_void_shoot", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "call_of_the_void_shoot")));
    public static final RegistryObject<SoundEvent> CALL_OF_THE_VOID_SHOOT_CHARGED =
            SOUND_EVENTS.register("call_of_the_void_shoot_charged", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "call_of_the_void_shoot_charged")));
    public static final RegistryObject<SoundEvent> CALL_OF_THE_VOID_IMPACT =
            SOUND_EVENTS.register("call_of_the_void_impact", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "call_of_the_void_impact")));
    public static final RegistryObject<SoundEvent> CALL_OF_THE_VOID_IMPACT_CHARGED =
            SOUND_EVENTS.register("call_of_the_void_impact_charged", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "call_of_the_void_impact_charged")));
    public static final RegistryObject<SoundEvent> VOID_QUIVER_SHOT =
            SOUND_EVENTS.register("void_quiver_shot", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "void_quiver_shot")));
    public static final RegistryObject<SoundEvent> VOID_QUIVER_SHOT_CHARGED =
            SOUND_EVENTS.register("void_quiver_shot_charged", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "void_quiver_shot_charged")));
    public static final RegistryObject<SoundEvent> VOID_QUIVER_IMPACT =
            SOUND_EVENTS.register("void_quiver_impact", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "void_quiver_impact")));
    public static final RegistryObject<SoundEvent> VOID_QUIVER_IMPACT_CHARGED =
            SOUND_EVENTS.register("void_quiver_impact_charged", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "void_quiver_impact_charged")));
    public static final RegistryObject<SoundEvent> VOID_QUIVER_READY =
            SOUND_EVENTS.register("void_quiver_ready", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "void_quiver_ready")));
    public static final RegistryObject<SoundEvent> GRAVITY_HAMMER_IMPACT =
            SOUND_EVENTS.register("gravity_hammer_impact", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "gravity_hammer_impact")));
    public static final RegistryObject<SoundEvent> GRAVITY_HAMMER_SWING =
            SOUND_EVENTS.register("gravity_hammer_swing", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "gravity_hammer_swing")));
    public static final RegistryObject<SoundEvent> GRAVITY_HAMMER_CONVERT =
            SOUND_EVENTS.register("gravity_hammer_convert", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "gravity_hammer_convert")));
    public static final RegistryObject<SoundEvent> GRAVITY_HAMMER_PICKUP =
            SOUND_EVENTS.register("gravity_hammer_pickup", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "gravity_hammer_pickup")));
    /**
     * Registered after the gravity hammer entries even though it belongs to the call_of_the_void
     * name group. The place of a field has no effect on its registry id.
     */
    public static final RegistryObject<SoundEvent> CALL_OF_THE_VOID_CONVERT =
            SOUND_EVENTS.register("call_of_the_void_convert", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "call_of_the_void_convert")));

    public static final RegistryObject<SoundEvent> ABYSSAL_ORB =
            SOUND_EVENTS.register("abyssal_orb", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "abyssal_orb")));
    public static final RegistryObject<SoundEvent> VOID_AMULET =
            SOUND_EVENTS.register("void_amulet", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "void_amulet")));
    public static final RegistryObject<SoundEvent> END_CRYSTAL_DETONATOR =
            SOUND_EVENTS.register("end_crystal_detonator", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "end_crystal_detonator")));
    public static final RegistryObject<SoundEvent> TELEPORTER_ENTER =
            SOUND_EVENTS.register("teleporter_enter", () -> SoundEvent.m_262824_(
                    new ResourceLocation("evlario", "teleporter_enter")));

    /**
     * No instances are made; the class exists only for its static fields and register().
     */
    private ModSounds()
    {
    }

    /**
     * Calling this static method first initializes the class, which queues all entries above, and
     * then attaches the register to the given bus. Until the registry event fires on that bus,
     * get() on any field fails.
     */
    public static void register(final IEventBus modEventBus)
    {
        SOUND_EVENTS.register(modEventBus);
    }
}
