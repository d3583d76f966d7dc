package com.evlario.registry;

import com.evlario.content.EndermanFormEffect;
import com.evlario.content.InvertedControlsEffect;
import com.evlario.content.OpenedMindEffect;
import com.evlario.content.SwarmingEffect;
import com.evlario.content.VoidVisionEffect;
import com.evlario.content.VoidedEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the mod's status effects under the "evlario" namespace. Each factory runs once, at
 * registration time, not when the class loads.
 */
public final class ModEffects {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
        ForgeRegistries.MOB_EFFECTS,
        "evlario"
    );

    /**
     * The string is the registry path, so this effect's id is evlario:inverted_controls. Data and
     * commands refer to effects by that id, so renaming it breaks existing references.
     */
    public static final RegistryObject<MobEffect> INVERTED_CONTROLS = EFFECTS.register(
        "inverted_controls",
        () -> new InvertedControlsEffect(0xB566FF)
    );

    public static final RegistryObject<MobEffect> VOID_VISION = EFFECTS.register(
        "void_vision",
        () -> new VoidVisionEffect(0x6D3FC2)
    );

    public static final RegistryObject<MobEffect> ENDERMAN_FORM = EFFECTS.register(
        "enderman_form",
        () -> new EndermanFormEffect(0x161616)
    );

    public static final RegistryObject<MobEffect> OPENED_MIND = EFFECTS.register(
        "opened_mind",
        () -> new OpenedMindEffect(0xC9A0FF)
    );

    public static final RegistryObject<MobEffect> SWARMING = EFFECTS.register(
        "swarming",
        () -> new SwarmingEffect(0x32CD32)
    );

    public static final RegistryObject<MobEffect> VOIDED = EFFECTS.register(
        "voided",
        () -> new VoidedEffect(0x4B0082)
    );

    private ModEffects() {
    }

    /**
     * Must be called with the mod event bus. Otherwise none of these RegistryObjects ever gets a
     * value.
     */
    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}
