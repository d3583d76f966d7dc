/*
 * Defines one creative-mode tab, evlario:evlario, on a deferred register, along with a register
 * method that attaches that register to the mod event bus. Inside the registration supplier, the
 * builder chain does three things: it gives m_257737_ a WARPED_CRATE stack, gives m_257941_ a
 * Component made from the key itemGroup.evlario, and gives m_257501_ a lambda that feeds output a
 * fixed sequence of entries. None of this runs until register(eventBus) has been called and the
 * registry is populated. The entries lambda reads ModItems, ModFluids, ModEnchantments and
 * ModPotions, so their registry objects must already hold values when it runs.
 */
package com.evlario.registry;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    /**
     * Tabs go into the vanilla creative-tab registry under the "evlario" namespace. They exist
     * only after register(eventBus) has been called.
     */
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
        Registries.f_279569_,
        "evlario"
    );

    /**
     * Registered as evlario:evlario. The builder is passed as a supplier, so the tab and
     * everything it reads are built at registration time, not when this field is initialised.
     */
    public static final RegistryObject<CreativeModeTab> EVLARIO_TAB = TABS.register(
        "evlario",
        () -> CreativeModeTab.builder()
            .m_257737_(() -> {
                // Builds a WARPED_CRATE stack and sets the flag WarpedCrateCursed to true on the
                // object m_41784_ returns; the first crate stack passed to output further down is
                // built the same way, so the two carry identical flags.
                ItemStack cursedWarped = new ItemStack(ModItems.WARPED_CRATE.get());
                cursedWarped.m_41784_().m_128379_("WarpedCrateCursed", true);
                return cursedWarped;
            })
            .m_257941_(Component.m_237115_("itemGroup.evlario"))
            .m_257501_((parameters, output) -> {
                // parameters is never read. output receives entries one call at a time in the
                // order written: m_246326_ takes the registered objects as they are, and m_246342_
                // takes the ItemStacks assembled here. Each .get() resolves a registry object when
                // this lambda runs, so every object referenced below must be registered by then.
                output.m_246326_(ModItems.GUIDE_BOOK.get());

                // Items
                output.m_246326_(ModItems.ENDER_FISHING_ROD.get());
                // The two fishing rods sit right after GUIDE_BOOK, which opens the list.
                output.m_246326_(ModItems.VOIDSTEEL_FISHING_ROD.get());

                output.m_246326_(ModItems.ABYSSIUM_ORE.get());
                output.m_246326_(ModItems.TAINTED_END_STONE.get());
                output.m_246326_(ModItems.VOID_STONE.get());
                output.m_246326_(ModItems.VOID_STONE_BRICKS.get());
                output.m_246326_(ModItems.CRACKED_VOID_STONE.get());
                output.m_246326_(ModItems.CRACKED_VOID_STONE_BRICKS.get());
                output.m_246326_(ModItems.CHISELED_VOID_STONE.get());
                output.m_246326_(ModItems.VOID_STONE_PILLAR.get());
                output.m_246326_(ModItems.ABYSSIUM_FRAGMENT.get());
                output.m_246326_(ModItems.ABYSSIUM_CRYSTAL.get());
                // The abyssium tools go sword, pickaxe, axe, shovel, hoe; the voidsteel tools
                // further down repeat that order.
                output.m_246326_(ModItems.ABYSSIUM_SWORD.get());
                output.m_246326_(ModItems.ABYSSIUM_PICKAXE.get());
                output.m_246326_(ModItems.ABYSSIUM_AXE.get());
                output.m_246326_(ModItems.ABYSSIUM_SHOVEL.get());
                output.m_246326_(ModItems.ABYSSIUM_HOE.get());

                output.m_246326_(ModItems.ENDER_APPARATUS.get());
                output.m_246326_(ModItems.ENDER_COIN.get());
                output.m_246326_(ModItems.ENDER_RELAY.get());
                output.m_246326_(ModItems.POCKET_ENDER_CHEST.get());
                output.m_246326_(ModItems.SHOP_WARPER.get());
                output.m_246326_(ModItems.END_CRYSTAL_DETONATOR.get());
                output.m_246326_(ModItems.VOID_QUIVER.get());

                // Smithing
                output.m_246326_(ModItems.DORMANT_FORGE_SMELTER.get());
                // Both smithing blocks are listed with the DORMANT_ variant directly before its
                // counterpart.
                output.m_246326_(ModItems.FORGE_SMELTER.get());
                output.m_246326_(ModItems.DORMANT_VOID_ANVIL.get());
                output.m_246326_(ModItems.VOID_ANVIL.get());

                // Teleporter
                output.m_246326_(ModItems.VOID_TELEPORTER_FRAME.get());
                output.m_246326_(ModItems.VOID_TELEPORTER_CONTROLLER.get());

                // Resources
                output.m_246326_(ModItems.LUMINESCENCE.get());
                output.m_246326_(ModItems.ENDER_GEM_FRAGMENT.get());
                output.m_246326_(ModItems.ENDER_GEM.get());
                output.m_246326_(ModItems.CHARGED_ENDER_GEM.get());
                output.m_246326_(ModItems.ENDERCHARGE_CRYSTAL.get());
                output.m_246326_(ModItems.VOIDSTEEL_INGOT.get());

                output.m_246326_(ModItems.VOIDSTEEL_SWORD.get());
                output.m_246326_(ModItems.VOIDSTEEL_PICKAXE.get());
                output.m_246326_(ModItems.VOIDSTEEL_AXE.get());
                output.m_246326_(ModItems.VOIDSTEEL_SHOVEL.get());
                output.m_246326_(ModItems.VOIDSTEEL_HOE.get());

                // Gravity Hammer
                output.m_246326_(ModItems.GRAVITY_HAMMER.get());
                output.m_246326_(ModItems.ANCHORING_ROD.get());
                output.m_246326_(ModItems.STARFALL_CORE.get());
                output.m_246326_(ModItems.HAMMER_OF_STARS.get());

                // Bow
                output.m_246326_(ModItems.CALL_OF_THE_VOID.get());
                output.m_246326_(ModItems.VOID_TOUCHED_BOWSTRING.get());
                output.m_246326_(ModItems.TWISTED_BOW_FRAME.get());
                output.m_246326_(ModItems.VOID_BOW_FRAME.get());
                output.m_246326_(ModItems.RESONATING_VOID_CRYSTAL.get());
                output.m_246326_(ModItems.VOID_BOW.get());

                // The voidsteel armour runs helmet, chestplate, leggings, boots, and the ender set
                // below uses the same order.
                output.m_246326_(ModItems.VOIDSTEEL_HELMET.get());
                output.m_246326_(ModItems.VOIDSTEEL_CHESTPLATE.get());
                output.m_246326_(ModItems.VOIDSTEEL_LEGGINGS.get());
                output.m_246326_(ModItems.VOIDSTEEL_BOOTS.get());
                
                output.m_246326_(ModItems.ENDER_HELMET.get());
                output.m_246326_(ModItems.ENDER_CHESTPLATE.get());
                output.m_246326_(ModItems.ENDER_LEGGINGS.get());
                output.m_246326_(ModItems.ENDER_BOOTS.get());

                // The molten voidsteel bucket goes to output only when the mod with id tconstruct
                // is loaded; otherwise this branch is skipped and no entry takes its place.
                if (ModList.get().isLoaded("tconstruct")) {
                    output.m_246326_(ModFluids.MOLTEN_VOIDSTEEL_BUCKET.get());
                }

                // Because this follows the optional bucket, VOID_MOSS comes directly after
                // ENDER_BOOTS whenever tconstruct is absent.
                output.m_246326_(ModItems.VOID_MOSS.get());
                output.m_246326_(ModItems.VOID_SURFACE.get());
                output.m_246326_(ModItems.VOID_KELP.get());
                output.m_246326_(ModItems.WARPED_KELP.get());
                
                output.m_246326_(ModItems.VOID_CORAL_BLOCK.get());
                output.m_246326_(ModItems.VOID_CORAL.get());
                output.m_246326_(ModItems.VOID_CORAL_FAN.get());
                // The dead coral entries mirror the live ones above in the same block, coral, fan
                // order.
                output.m_246326_(ModItems.DEAD_VOID_CORAL_BLOCK.get());
                output.m_246326_(ModItems.DEAD_VOID_CORAL.get());
                output.m_246326_(ModItems.DEAD_VOID_CORAL_FAN.get());

                output.m_246326_(ModItems.VOID_LILY_PAD.get());
                output.m_246326_(ModItems.VOID_LOTUS.get());
                output.m_246326_(ModItems.VOID_GRASS.get());
                output.m_246326_(ModItems.CORAL_GRASS.get());
                output.m_246326_(ModItems.CORRUPTED_LOG.get());
                output.m_246326_(ModItems.CORRUPTED_LEAVES.get());
                output.m_246326_(ModItems.CORRUPTED_PLANKS.get());
                
                output.m_246326_(ModItems.WISDOM_FRUIT.get());

                output.m_246326_(ModItems.VOID_AMULET.get());
                output.m_246326_(ModItems.VOIDHEART_AMULET.get());

                output.m_246326_(ModItems.ABYSSAL_COMPASS.get());
                output.m_246326_(ModItems.RIFT_LOCATOR.get());
                
                output.m_246326_(ModItems.ABYSSAL_ORB.get());
                output.m_246326_(ModItems.ABYSSAL_LURE.get());
                output.m_246326_(ModItems.ALLURING_LANTERN.get());

                output.m_246326_(ModItems.VOID_CHARGE.get());
                output.m_246326_(ModItems.ANCIENT_ALTAR.get());

                // Runes
                output.m_246326_(ModItems.EMPTY_RUNE.get());
                // Ten named runes follow EMPTY_RUNE, from SUBTLETY through ENTROPY.
                output.m_246326_(ModItems.RUNE_SUBTLETY.get());
                output.m_246326_(ModItems.RUNE_ABYSS.get());
                output.m_246326_(ModItems.RUNE_RESONANCE.get());
                output.m_246326_(ModItems.RUNE_SWARMING.get());
                output.m_246326_(ModItems.RUNE_LUMINANCE.get());
                output.m_246326_(ModItems.RUNE_ENDER.get());
                output.m_246326_(ModItems.RUNE_DREDGING.get());
                output.m_246326_(ModItems.RUNE_ANGLING.get());
                output.m_246326_(ModItems.RUNE_UNYIELDING.get());
                output.m_246326_(ModItems.RUNE_ENTROPY.get());

                // Enchantment Display Book
                ItemStack warpedHookBook = new ItemStack(Items.f_42690_);
                // A fresh stack of Items.f_42690_ is handed to EnchantmentHelper.m_44865_ together
                // with a one-entry map that pairs WARPED_HOOK with 1. Map.of rejects null keys, so
                // WARPED_HOOK.get() must yield an enchantment here.
                EnchantmentHelper.m_44865_(
                    Map.of(ModEnchantments.WARPED_HOOK.get(), 1), 
                    warpedHookBook);
                // This uses m_246342_ because warpedHookBook is a stack built here, not a
                // registered object.
                output.m_246342_(warpedHookBook);

                // Potions
                output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.VOID_VISION.get()));
                // Each of the four base items f_42589_, f_42736_, f_42739_ and f_42738_ gets two
                // entries, VOID_VISION first and STRONG_VOID_VISION second, for eight potion
                // stacks in all. Each stack starts from its own new ItemStack.
                output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.STRONG_VOID_VISION.get()));
                output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), ModPotions.VOID_VISION.get()));
                output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), ModPotions.STRONG_VOID_VISION.get()));
                output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42739_), ModPotions.VOID_VISION.get()));
                output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42739_), ModPotions.STRONG_VOID_VISION.get()));
                output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42738_), ModPotions.VOID_VISION.get()));
                output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42738_), ModPotions.STRONG_VOID_VISION.get()));

                // Fish
                output.m_246326_(ModItems.OBSIDIAN_FISH.get());
                output.m_246326_(ModItems.AURUM_FISH.get());
                output.m_246326_(ModItems.WARPED_FISH.get());
                output.m_246326_(ModItems.FISH_OF_ENDER.get());

                // Crates
                output.m_246326_(ModItems.FISHING_CRATE.get());
                output.m_246326_(ModItems.REINFORCED_FISHING_CRATE.get());
                output.m_246326_(ModItems.ORNATE_FISHING_CRATE.get());
                output.m_246326_(ModItems.NETHER_FISHING_CRATE.get());
                output.m_246326_(ModItems.SUNKEN_FISHING_CRATE.get());
                output.m_246326_(ModItems.FROZEN_FISHING_CRATE.get());

                // The two WARPED_CRATE entries differ only in their flags. This one sets
                // WarpedCrateCursed to true and nothing else, matching the stack built for
                // m_257737_ above.
                ItemStack cursedWarped = new ItemStack(ModItems.WARPED_CRATE.get());
                cursedWarped.m_41784_().m_128379_("WarpedCrateCursed", true);
                output.m_246342_(cursedWarped);
                // The second crate sets WarpedPandoraApplied to true and writes WarpedCrateCursed
                // as false explicitly, so the key is present with false rather than missing.
                ItemStack uncursedWarped = new ItemStack(ModItems.WARPED_CRATE.get());
                uncursedWarped.m_41784_().m_128379_("WarpedPandoraApplied", true);
                uncursedWarped.m_41784_().m_128379_("WarpedCrateCursed", false);
                // Each crate entry is its own ItemStack, so the flags written on one never reach
                // the other.
                output.m_246342_(uncursedWarped);

                // ANCIENT_CRATE is the last call, so it is the final entry output receives.
                output.m_246326_(ModItems.ANCIENT_CRATE.get());
            })
            .m_257652_()
    );

    /**
     * Private and empty: the class holds only static registry state, and no instance of it is
     * created.
     */
    private ModCreativeTabs() {
    }

    /**
     * Must be given the mod event bus during mod construction. Until this runs, EVLARIO_TAB.get()
     * has nothing to return.
     */
    public static void register(IEventBus eventBus) {
        // Attaches TABS, which holds the supplier for EVLARIO_TAB, to the bus; the supplier itself
        // runs later, when the bus delivers the registration event.
        TABS.register(eventBus);
    }
}
