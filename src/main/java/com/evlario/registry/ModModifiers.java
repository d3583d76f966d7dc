/*
 * Defines six tool modifiers for the Tinkers' Construct modifier system and pairs each instance
 * with a fixed id. register adds a listener on the mod bus, and when the modifier registration
 * event fires, that listener binds each id to its instance. The instances are built once, during
 * class initialization, which happens no later than the first call to register. Every field here
 * therefore refers to the same object the registry holds.
 */
package com.evlario.registry;

import com.evlario.content.AbyssalHookModifier;
import com.evlario.content.DeepDefenseModifier;
import com.evlario.content.DeepStrengthModifier;
import com.evlario.content.EnderPearlChargeModifier;
import com.evlario.content.EnderWardModifier;
import com.evlario.content.TouchOfVoidModifier;

import net.minecraftforge.eventbus.api.IEventBus;

import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierId;
import slimeknights.tconstruct.library.modifiers.ModifierManager;

public final class ModModifiers {
    /**
     * Data files refer to a modifier by its id's namespace and path, and the instance declared
     * beside the id is what that id resolves to.
     */
    public static final ModifierId TOUCH_OF_VOID_ID = new ModifierId("evlario", "touch_of_void");
    public static final Modifier TOUCH_OF_VOID = new TouchOfVoidModifier();

    public static final ModifierId DEEP_STRENGTH_ID = new ModifierId("evlario", "deep_strength");
    public static final Modifier DEEP_STRENGTH = new DeepStrengthModifier();

    public static final ModifierId DEEP_DEFENSE_ID = new ModifierId("evlario", "deep_defense");
    public static final Modifier DEEP_DEFENSE = new DeepDefenseModifier();

    public static final ModifierId ENDER_PEARL_CHARGE_ID = new ModifierId("evlario", "ender_pearl_charge");
    public static final Modifier ENDER_PEARL_CHARGE = new EnderPearlChargeModifier();

    public static final ModifierId ENDER_WARD_ID = new ModifierId("evlario", "ender_ward");
    public static final Modifier ENDER_WARD = new EnderWardModifier();

    public static final ModifierId ABYSSAL_HOOK_ID = new ModifierId("evlario", "abyssal_hook");
    public static final Modifier ABYSSAL_HOOK = new AbyssalHookModifier();

    private ModModifiers() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ModModifiers::onRegisterModifiers);
    }

    /**
     * Each of the six ids is bound exactly once, with registerStatic attaching a prebuilt
     * instance. A new modifier needs both its id and instance fields and a line here.
     */
    private static void onRegisterModifiers(ModifierManager.ModifierRegistrationEvent event) {
        event.registerStatic(TOUCH_OF_VOID_ID, TOUCH_OF_VOID);
        event.registerStatic(DEEP_STRENGTH_ID, DEEP_STRENGTH);
        event.registerStatic(DEEP_DEFENSE_ID, DEEP_DEFENSE);
        event.registerStatic(ENDER_PEARL_CHARGE_ID, ENDER_PEARL_CHARGE);
        event.registerStatic(ENDER_WARD_ID, ENDER_WARD);
        event.registerStatic(ABYSSAL_HOOK_ID, ABYSSAL_HOOK);
    }
}
