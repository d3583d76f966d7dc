/*
 * Holds five enchantment registry objects on one deferred register: evlario:crate_seeker,
 * cinderhook, void_lure, warped_hook and endergetic. register(eventBus) attaches that register to
 * the mod event bus.
 */
package com.evlario.registry;

import com.evlario.content.CinderhookEnchantment;
import com.evlario.content.CrateSeekerEnchantment;
import com.evlario.content.EndergeticEnchantment;
import com.evlario.content.VoidLureEnchantment;
import com.evlario.content.WarpedHookEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the mod's enchantments under "evlario". The constructor references act as suppliers,
 * so each enchantment is built only during registration.
 */
public final class ModEnchantments {
    private static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(
        ForgeRegistries.ENCHANTMENTS,
        "evlario"
    );

    /**
     * The string is the registry path, so this id is evlario:crate_seeker; the other four are
     * named the same way.
     */
    public static final RegistryObject<Enchantment> CRATE_SEEKER = ENCHANTMENTS.register(
        "crate_seeker",
        CrateSeekerEnchantment::new
    );

    public static final RegistryObject<Enchantment> CINDERHOOK = ENCHANTMENTS.register(
        "cinderhook",
        CinderhookEnchantment::new
    );

    public static final RegistryObject<Enchantment> VOID_LURE = ENCHANTMENTS.register(
        "void_lure",
        VoidLureEnchantment::new
    );

    /**
     * ModCreativeTabs reads WARPED_HOOK when it builds its display stack, so that lambda needs
     * this register attached and populated first.
     */
    public static final RegistryObject<Enchantment> WARPED_HOOK = ENCHANTMENTS.register(
        "warped_hook",
        WarpedHookEnchantment::new
    );

    public static final RegistryObject<Enchantment> ENDERGETIC = ENCHANTMENTS.register(
        "endergetic",
        EndergeticEnchantment::new
    );

    private ModEnchantments() {
    }

    public static void register(IEventBus eventBus) {
        // Must receive the mod event bus; until it does, none of the five RegistryObject fields
        // has a value.
        ENCHANTMENTS.register(eventBus);
    }
}
