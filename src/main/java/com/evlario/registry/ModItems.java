/*
 * Registers every item of the mod through one Forge DeferredRegister and exposes each as a public
 * static RegistryObject handle that resolves once the item registry event has run. Loading the
 * class runs the field initialisers top to bottom, so ITEMS must stay declared above every item
 * field or the first register call would hit a null register. Calling register(IEventBus) loads
 * the class if needed, which queues all suppliers, and then attaches the register to the bus. No
 * supplier runs before the registry event fires. Block items look up ModBlocks inside their
 * suppliers; tools and armour use ModTiers and ModArmorMaterials; a few entries use ModRarities,
 * ModEffects or EvlaRioConfig.
 */
package com.evlario.registry;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.AbyssalCompassItem;
import com.evlario.content.AbyssalOrbItem;
import com.evlario.content.AurumFishItem;
import com.evlario.content.CallOfTheVoidItem;
import com.evlario.content.ChargedEnderGemItem;
import com.evlario.content.DescribedBlockItem;
import com.evlario.content.DescribedItem;
import com.evlario.content.DormantVoidsteelBowItem;
import com.evlario.content.DormantVoidsteelHammerItem;
import com.evlario.content.EndCrystalDetonatorItem;
import com.evlario.content.EnderArmorItem;
import com.evlario.content.EnderChargeCrystalItem;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.EnderGemItem;
import com.evlario.content.EnderRelayItem;
import com.evlario.content.FishOfEnderItem;
import com.evlario.content.FishingCrateItem;
import com.evlario.content.GravityHammerItem;
import com.evlario.content.GuideBookItem;
import com.evlario.content.LubrumFishingRodItem;
import com.evlario.content.NetherFishItem;
import com.evlario.content.NetherFishingCrateItem;
import com.evlario.content.PocketEnderChestItem;
import com.evlario.content.RiftLocatorItem;
import com.evlario.content.ShopWarperItem;
import com.evlario.content.VoidAmuletItem;
import com.evlario.content.VoidQuiverItem;
import com.evlario.content.VoidheartAmuletItem;
import com.evlario.content.VoidsteelAxeItem;
import com.evlario.content.VoidsteelBootsItem;
import com.evlario.content.VoidsteelChestplateItem;
import com.evlario.content.VoidsteelFishingRodItem;
import com.evlario.content.VoidsteelHelmetItem;
import com.evlario.content.VoidsteelHoeItem;
import com.evlario.content.VoidsteelLeggingsItem;
import com.evlario.content.VoidsteelPickaxeItem;
import com.evlario.content.VoidsteelShovelItem;
import com.evlario.content.VoidsteelSwordItem;
import com.evlario.content.WarpedFishItem;
import com.evlario.content.WisdomFruitItem;
import com.evlario.content.rune.EmptyRuneItem;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Central registration for all EvlaRio items. */
public final class ModItems {

    /**
     * Private and empty, so the class is never instantiated; its state lives in static fields that
     * are set when the class is first loaded, which is also when each ITEMS.register call below
     * runs, in declaration order.
     */
    private ModItems() {
    }

    /**
     * Every entry below is registered under the "evlario" namespace, so item ids take the form
     * evlario:<name>. Each register call only queues a supplier; nothing is constructed until the
     * registry event fires after register(IEventBus) has attached this register to the bus. Names
     * must be unique here, because DeferredRegister rejects a duplicate name. They must also be
     * valid ResourceLocation paths: lowercase, digits, underscores, dots and slashes.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "evlario");

    // =========================================================
    // Crates
    // =========================================================

    public static final RegistryObject<Item> FISHING_CRATE = ITEMS.register("fishing_crate",
            () -> new FishingCrateItem(new Item.Properties().m_41487_(1),
                    new ResourceLocation("evlario", "crates/fishing_crate")));

    /**
     * Uses the same FishingCrateItem class as the plain crate above; only the UNCOMMON rarity
     * passed to m_41497_ and the resource id evlario:crates/reinforced_fishing_crate differ, so
     * crate tiers are told apart here by arguments, not by code.
     */
    public static final RegistryObject<Item> REINFORCED_FISHING_CRATE = ITEMS.register("reinforced_fishing_crate",
            () -> new FishingCrateItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1),
                    new ResourceLocation("evlario", "crates/reinforced_fishing_crate")));

    /**
     * A RARE FishingCrateItem. Its resource id path repeats the registry name after crates/, as
     * most crates here do; warped_crate, whose path is crates/warped_fishing_crate, and the
     * ancient crate, which points into the minecraft namespace, break that pattern.
     */
    public static final RegistryObject<Item> ORNATE_FISHING_CRATE = ITEMS.register("ornate_fishing_crate",
            () -> new FishingCrateItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1),
                    new ResourceLocation("evlario", "crates/ornate_fishing_crate")));

    /**
     * The only crate built from NetherFishingCrateItem rather than FishingCrateItem, though its
     * constructor takes the same pair of arguments: properties first, then the resource id.
     */
    public static final RegistryObject<Item> NETHER_FISHING_CRATE = ITEMS.register("nether_fishing_crate",
            () -> new NetherFishingCrateItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1),
                    new ResourceLocation("evlario", "crates/nether_fishing_crate")));

    /**
     * Same class and rarity as the ornate crate; like every crate in this group it passes 1 to
     * m_41487_, and only the id path differs.
     */
    public static final RegistryObject<Item> SUNKEN_FISHING_CRATE = ITEMS.register("sunken_fishing_crate",
            () -> new FishingCrateItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1),
                    new ResourceLocation("evlario", "crates/sunken_fishing_crate")));

    /** Frozen fishing crate — uncommon. */
    public static final RegistryObject<Item> FROZEN_FISHING_CRATE = ITEMS.register("frozen_fishing_crate",
            () -> new FishingCrateItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1),
                    new ResourceLocation("evlario", "crates/frozen_fishing_crate")));

    /** Warped crate — non-stacking. */
    public static final RegistryObject<Item> WARPED_CRATE = ITEMS.register("warped_crate", () -> new com.evlario.content.WarpedCrateItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1), new ResourceLocation("evlario", "crates/warped_fishing_crate")));

    /** Ancient crate — rolls the vanilla ancient city chest loot table. */
    public static final RegistryObject<Item> ANCIENT_CRATE = ITEMS.register("ancient_crate",
            () -> new com.evlario.content.AncientCrateItem(
                    new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1),
                    new ResourceLocation("minecraft", "chests/ancient_city")));

    // =========================================================
    // Materials
    // =========================================================

    public static final RegistryObject<Item> ABYSSAL_ORB = ITEMS.register("abyssal_orb",
            () -> new AbyssalOrbItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(16)));

    /**
     * A DescribedItem with only a rarity set; m_41487_ is not called, so it keeps whatever
     * Item.Properties carries by default.
     */
    public static final RegistryObject<Item> ABYSSAL_LURE = ITEMS.register("abyssal_lure",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * ModBlocks.ALLURING_LANTERN.get() runs inside the supplier, not at class load, so the block
     * only has to be registered by the time the item registry event builds this item; Forge fills
     * the block registry before the item registry.
     */
    public static final RegistryObject<Item> ALLURING_LANTERN = ITEMS.register("alluring_lantern",
            () -> new DescribedBlockItem(ModBlocks.ALLURING_LANTERN.get(),
                    new Item.Properties().m_41497_(Rarity.RARE)));

    // =========================================================
    // Abyssium Tier
    // =========================================================

    public static final RegistryObject<Item> ABYSSIUM_ORE = ITEMS.register("abyssium_ore",
            () -> new BlockItem(ModBlocks.ABYSSIUM_ORE.get(), new Item.Properties()));

    /**
     * A plain BlockItem with default properties, the same pattern as the ore above; the item name
     * mirrors the ModBlocks field it wraps.
     */
    public static final RegistryObject<Item> VOID_STONE = ITEMS.register("void_stone",
            () -> new BlockItem(ModBlocks.VOID_STONE.get(), new Item.Properties()));

    /**
     * Adding a block item in this pattern needs a matching ModBlocks entry, or get() fails when
     * this supplier runs during item registration.
     */
    public static final RegistryObject<Item> VOID_STONE_BRICKS = ITEMS.register("void_stone_bricks",
            () -> new BlockItem(ModBlocks.VOID_STONE_BRICKS.get(), new Item.Properties()));

    /**
     * A DescribedItem at UNCOMMON; unlike the ore and stones above it is not a block item and
     * places nothing.
     */
    public static final RegistryObject<Item> ABYSSIUM_CRYSTAL = ITEMS.register("abyssium_crystal",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * The arguments follow vanilla SwordItem order: tier, attack damage bonus, attack speed. The
     * speed -2.4F is added to the player's base 4.0, giving 1.6 swings per second; damage is the
     * player's base 1 plus 3 plus the bonus from ModTiers.ABYSSIUM.
     */
    public static final RegistryObject<Item> ABYSSIUM_SWORD = ITEMS.register("abyssium_sword",
            () -> new SwordItem(ModTiers.ABYSSIUM, 3, -2.4F, new Item.Properties()));

    /**
     * Damage bonus 1 and speed -2.8F give 4.0 - 2.8 = 1.2 swings per second, on top of the tier's
     * own bonus.
     */
    public static final RegistryObject<Item> ABYSSIUM_PICKAXE = ITEMS.register("abyssium_pickaxe",
            () -> new PickaxeItem(ModTiers.ABYSSIUM, 1, -2.8F, new Item.Properties()));

    /**
     * AxeItem takes its damage bonus as a float (5.0F) where the sword and pickaxe take an int;
     * speed -3.0F leaves 1.0 swing per second.
     */
    public static final RegistryObject<Item> ABYSSIUM_AXE = ITEMS.register("abyssium_axe",
            () -> new AxeItem(ModTiers.ABYSSIUM, 5.0F, -3.0F, new Item.Properties()));

    /**
     * Damage bonus 1.5F, and speed -3.0F gives 1.0 swing per second, the same as the axe.
     */
    public static final RegistryObject<Item> ABYSSIUM_SHOVEL = ITEMS.register("abyssium_shovel",
            () -> new ShovelItem(ModTiers.ABYSSIUM, 1.5F, -3.0F, new Item.Properties()));

    /**
     * A damage bonus of -3 cancels part of the tier bonus, so damage is 1 + tier bonus - 3; speed
     * 0.0F keeps the base 4.0 swings per second.
     */
    public static final RegistryObject<Item> ABYSSIUM_HOE = ITEMS.register("abyssium_hoe",
            () -> new HoeItem(ModTiers.ABYSSIUM, -3, 0.0F, new Item.Properties()));

    // =========================================================
    // Void Moss Tier
    // =========================================================

    public static final RegistryObject<Item> VOID_MOSS = ITEMS.register("void_moss",
            () -> new BlockItem(ModBlocks.VOID_MOSS.get(), new Item.Properties()));

    /**
     * The effect is given as a supplier, so a new MobEffectInstance is built each time it is
     * applied; 160 ticks is 8 seconds at 20 ticks per second, and the probability 1.0F makes it
     * apply on every finished eat.
     */
    public static final RegistryObject<Item> OBSIDIAN_FISH = ITEMS.register("obsidian_fish",
            () -> new NetherFishItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_()
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(8).m_38758_(1.0F)
                            .effect(() -> new MobEffectInstance(MobEffects.f_19607_, 160), 1.0F)
                            .m_38767_())));

    /**
     * The food builder adds no effect here, so anything beyond the food values on eating comes
     * from AurumFishItem itself; like the obsidian fish it also calls m_41486_().
     */
    public static final RegistryObject<Item> AURUM_FISH = ITEMS.register("aurum_fish",
            () -> new AurumFishItem(new Item.Properties().m_41497_(Rarity.RARE).m_41486_()
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(10).m_38758_(0.8F)
                            .m_38767_())));

    /**
     * Unlike the two fish above, m_41486_() is not called on these properties.
     */
    public static final RegistryObject<Item> WARPED_FISH = ITEMS.register("warped_fish",
            () -> new WarpedFishItem(new Item.Properties().m_41497_(Rarity.RARE)
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(8).m_38758_(0.9F)
                            .m_38767_())));

    /**
     * The id says reinforced but the class is LubrumFishingRodItem. The three config values are
     * passed as lambdas, so the rod reads the current config each time it calls them instead of
     * one value fixed when the item is built.
     */
    public static final RegistryObject<Item> REINFORCED_FISHING_ROD = ITEMS.register("reinforced_fishing_rod",
            () -> new LubrumFishingRodItem(new Item.Properties().m_41503_(256).m_41497_(Rarity.UNCOMMON),
                    () -> com.evlario.config.EvlaRioConfig.COMMON.fishingRodBiteTimeMultiplier.get(),
                    () -> com.evlario.config.EvlaRioConfig.COMMON.fishingRodMinLuredTicks.get(),
                    () -> com.evlario.config.EvlaRioConfig.COMMON.fishingRodMinHookedTicks.get()));

    /**
     * Passes 64 to m_41503_, against the 256 passed by the reinforced and voidsteel rods; the
     * class takes no config suppliers.
     */
    public static final RegistryObject<Item> ENDER_FISHING_ROD = ITEMS.register("ender_fishing_rod",
            () -> new EnderFishingRodItem(new Item.Properties().m_41503_(64).m_41497_(Rarity.UNCOMMON)));

    /**
     * A plain block item in the same default-properties pattern.
     */
    public static final RegistryObject<Item> VOID_SURFACE = ITEMS.register("void_surface",
            () -> new BlockItem(ModBlocks.VOID_SURFACE.get(), new Item.Properties()));

    /**
     * A plain block item; the warped variant appears later under its own section.
     */
    public static final RegistryObject<Item> VOID_KELP = ITEMS.register("void_kelp",
            () -> new BlockItem(ModBlocks.VOID_KELP.get(), new Item.Properties()));

    /**
     * A plain block item with default properties.
     */
    public static final RegistryObject<Item> VOID_GRASS = ITEMS.register("void_grass",
            () -> new BlockItem(ModBlocks.VOID_GRASS.get(), new Item.Properties()));

    /**
     * A plain block item with default properties.
     */
    public static final RegistryObject<Item> CORAL_GRASS = ITEMS.register("coral_grass",
            () -> new BlockItem(ModBlocks.CORAL_GRASS.get(), new Item.Properties()));

    /**
     * Like the voidheart amulet, compass and guide book, it passes 1 to m_41487_.
     */
    public static final RegistryObject<Item> VOID_AMULET = ITEMS.register("void_amulet",
            () -> new VoidAmuletItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Same properties as the void amulet; any difference in behaviour lies in VoidheartAmuletItem.
     */
    public static final RegistryObject<Item> VOIDHEART_AMULET = ITEMS.register("voidheart_amulet",
            () -> new VoidheartAmuletItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * An EPIC single item; the behaviour is in AbyssalCompassItem.
     */
    public static final RegistryObject<Item> ABYSSAL_COMPASS = ITEMS.register("abyssal_compass",
            () -> new AbyssalCompassItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The same shape as the compass, at RARE instead of EPIC.
     */
    public static final RegistryObject<Item> RIFT_LOCATOR = ITEMS.register("rift_locator",
            () -> new RiftLocatorItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * One of four stone variants that all reuse the default-properties BlockItem pattern.
     */
    public static final RegistryObject<Item> CRACKED_VOID_STONE = ITEMS.register("cracked_void_stone",
            () -> new BlockItem(ModBlocks.CRACKED_VOID_STONE.get(), new Item.Properties()));

    /**
     * A plain block item paired with CRACKED_VOID_STONE above.
     */
    public static final RegistryObject<Item> CRACKED_VOID_STONE_BRICKS = ITEMS.register("cracked_void_stone_bricks",
            () -> new BlockItem(ModBlocks.CRACKED_VOID_STONE_BRICKS.get(), new Item.Properties()));

    /**
     * A plain block item with default properties.
     */
    public static final RegistryObject<Item> CHISELED_VOID_STONE = ITEMS.register("chiseled_void_stone",
            () -> new BlockItem(ModBlocks.CHISELED_VOID_STONE.get(), new Item.Properties()));

    /**
     * A plain BlockItem; any placement behaviour comes from the ModBlocks entry it wraps.
     */
    public static final RegistryObject<Item> VOID_STONE_PILLAR = ITEMS.register("void_stone_pillar",
            () -> new BlockItem(ModBlocks.VOID_STONE_PILLAR.get(), new Item.Properties()));

    /**
     * A RARE block item. DORMANT_FORGE_SMELTER further down is a separate DescribedItem, not a
     * block item, so it cannot be placed as this block.
     */
    public static final RegistryObject<Item> FORGE_SMELTER = ITEMS.register("forge_smelter",
            () -> new BlockItem(ModBlocks.FORGE_SMELTER.get(), new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * An EPIC block item; the same split applies with DORMANT_VOID_ANVIL below.
     */
    public static final RegistryObject<Item> VOID_ANVIL = ITEMS.register("void_anvil",
            () -> new BlockItem(ModBlocks.VOID_ANVIL.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    // =========================================================
    // Voidsteel Tier
    // =========================================================

    public static final RegistryObject<Item> VOIDSTEEL_INGOT = ITEMS.register("voidsteel_ingot",
            () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The same damage 3 and speed -2.4F as the Abyssium sword (1.6 swings per second) but with
     * ModTiers.VOIDSTEEL; every voidsteel tool and armour piece here also calls m_41486_().
     */
    public static final RegistryObject<Item> VOIDSTEEL_SWORD = ITEMS.register("voidsteel_sword",
            () -> new VoidsteelSwordItem(ModTiers.VOIDSTEEL, 3, -2.4F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The same numbers as the Abyssium pickaxe, 1.2 swings per second, at the voidsteel tier.
     */
    public static final RegistryObject<Item> VOIDSTEEL_PICKAXE = ITEMS.register("voidsteel_pickaxe",
            () -> new VoidsteelPickaxeItem(ModTiers.VOIDSTEEL, 1, -2.8F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The same numbers as the Abyssium axe, 1.0 swing per second.
     */
    public static final RegistryObject<Item> VOIDSTEEL_AXE = ITEMS.register("voidsteel_axe",
            () -> new VoidsteelAxeItem(ModTiers.VOIDSTEEL, 5.0F, -3.0F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The same numbers as the Abyssium shovel.
     */
    public static final RegistryObject<Item> VOIDSTEEL_SHOVEL = ITEMS.register("voidsteel_shovel",
            () -> new VoidsteelShovelItem(ModTiers.VOIDSTEEL, 1.5F, -3.0F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * Passes -4 where the Abyssium hoe passes -3, one lower, which keeps the same 1 + tier bonus +
     * offset pattern for the voidsteel tier.
     */
    public static final RegistryObject<Item> VOIDSTEEL_HOE = ITEMS.register("voidsteel_hoe",
            () -> new VoidsteelHoeItem(ModTiers.VOIDSTEEL, -4, 0.0F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * Takes the same tier, int and float shape as SwordItem; read that way, -3.2F gives 4.0 - 3.2
     * = 0.8 swings per second. Its rarity comes from ModRarities.LEGENDARY, which must be a Rarity
     * to fit m_41497_.
     */
    public static final RegistryObject<Item> GRAVITY_HAMMER = ITEMS.register("gravity_hammer",
            () -> new GravityHammerItem(ModTiers.VOIDSTEEL, 8, -3.2F,
                    new Item.Properties().m_41497_(ModRarities.LEGENDARY).m_41486_()));

    /**
     * No ArmorItem.Type is passed, so the slot is not chosen here; each voidsteel piece has its
     * own class.
     */
    public static final RegistryObject<Item> VOIDSTEEL_HELMET = ITEMS.register("voidsteel_helmet",
            () -> new VoidsteelHelmetItem(ModArmorMaterials.VOIDSTEEL, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The same material and properties as the helmet; the slot is decided inside
     * VoidsteelChestplateItem.
     */
    public static final RegistryObject<Item> VOIDSTEEL_CHESTPLATE = ITEMS.register("voidsteel_chestplate",
            () -> new VoidsteelChestplateItem(ModArmorMaterials.VOIDSTEEL, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The same pattern, with the slot decided inside VoidsteelLeggingsItem.
     */
    public static final RegistryObject<Item> VOIDSTEEL_LEGGINGS = ITEMS.register("voidsteel_leggings",
            () -> new VoidsteelLeggingsItem(ModArmorMaterials.VOIDSTEEL, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The same pattern, with the slot decided inside VoidsteelBootsItem.
     */
    public static final RegistryObject<Item> VOIDSTEEL_BOOTS = ITEMS.register("voidsteel_boots",
            () -> new VoidsteelBootsItem(ModArmorMaterials.VOIDSTEEL, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * Unlike voidsteel, one EnderArmorItem class serves all four slots, and the slot comes from
     * the explicit ArmorItem.Type argument.
     */
    public static final RegistryObject<Item> ENDER_HELMET = ITEMS.register("ender_helmet",
            () -> new EnderArmorItem(ModArmorMaterials.ENDER, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * The same class with Type.CHESTPLATE.
     */
    public static final RegistryObject<Item> ENDER_CHESTPLATE = ITEMS.register("ender_chestplate",
            () -> new EnderArmorItem(ModArmorMaterials.ENDER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * The same class with Type.LEGGINGS.
     */
    public static final RegistryObject<Item> ENDER_LEGGINGS = ITEMS.register("ender_leggings",
            () -> new EnderArmorItem(ModArmorMaterials.ENDER, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * The same class with Type.BOOTS.
     */
    public static final RegistryObject<Item> ENDER_BOOTS = ITEMS.register("ender_boots",
            () -> new EnderArmorItem(ModArmorMaterials.ENDER, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * A RARE DescribedItem with no further properties.
     */
    public static final RegistryObject<Item> ENDER_APPARATUS = ITEMS.register("ender_apparatus",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * An item, not a block item; the placeable smelter is FORGE_SMELTER above.
     */
    public static final RegistryObject<Item> DORMANT_FORGE_SMELTER = ITEMS.register("dormant_forge_smelter",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * An item, not a block item; the placeable anvil is VOID_ANVIL above.
     */
    public static final RegistryObject<Item> DORMANT_VOID_ANVIL = ITEMS.register("dormant_void_anvil",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.RARE)));

    // =========================================================
    // Warped Kelp Tier
    // =========================================================

    public static final RegistryObject<Item> WARPED_KELP = ITEMS.register("warped_kelp",
            () -> new BlockItem(ModBlocks.WARPED_KELP.get(), new Item.Properties()));

    // =========================================================
    // Void Coral
    // =========================================================

    public static final RegistryObject<Item> VOID_CORAL_BLOCK = ITEMS.register("void_coral_block",
            () -> new BlockItem(ModBlocks.VOID_CORAL_BLOCK.get(), new Item.Properties()));

    /**
     * A plain block item alongside the coral block above.
     */
    public static final RegistryObject<Item> VOID_CORAL = ITEMS.register("void_coral",
            () -> new BlockItem(ModBlocks.VOID_CORAL.get(), new Item.Properties()));

    /**
     * A plain block item; it is a single item, with no separate wall variant registered here.
     */
    public static final RegistryObject<Item> VOID_CORAL_FAN = ITEMS.register("void_coral_fan",
            () -> new BlockItem(ModBlocks.VOID_CORAL_FAN.get(), new Item.Properties()));

    /**
     * The dead coral set mirrors the live one entry for entry.
     */
    public static final RegistryObject<Item> DEAD_VOID_CORAL_BLOCK = ITEMS.register("dead_void_coral_block",
            () -> new BlockItem(ModBlocks.DEAD_VOID_CORAL_BLOCK.get(), new Item.Properties()));

    /**
     * A plain block item in the dead coral set.
     */
    public static final RegistryObject<Item> DEAD_VOID_CORAL = ITEMS.register("dead_void_coral",
            () -> new BlockItem(ModBlocks.DEAD_VOID_CORAL.get(), new Item.Properties()));

    /**
     * A plain block item in the dead coral set.
     */
    public static final RegistryObject<Item> DEAD_VOID_CORAL_FAN = ITEMS.register("dead_void_coral_fan",
            () -> new BlockItem(ModBlocks.DEAD_VOID_CORAL_FAN.get(), new Item.Properties()));

    // =========================================================
    // Corrupted Log
    // =========================================================

    public static final RegistryObject<Item> CORRUPTED_LOG = ITEMS.register("corrupted_log",
            () -> new BlockItem(ModBlocks.CORRUPTED_LOG.get(), new Item.Properties()));

    /**
     * A plain block item; the leaves wrap their own ModBlocks entry.
     */
    public static final RegistryObject<Item> CORRUPTED_LEAVES = ITEMS.register("corrupted_leaves",
            () -> new BlockItem(ModBlocks.CORRUPTED_LEAVES.get(), new Item.Properties()));

    /**
     * A plain block item with default properties.
     */
    public static final RegistryObject<Item> CORRUPTED_PLANKS = ITEMS.register("corrupted_planks",
            () -> new BlockItem(ModBlocks.CORRUPTED_PLANKS.get(), new Item.Properties()));

    /**
     * Registered as a plain BlockItem, so any special placement comes from the block, not the
     * item.
     */
    public static final RegistryObject<Item> VOID_LILY_PAD = ITEMS.register("void_lily_pad",
            () -> new BlockItem(ModBlocks.VOID_LILY_PAD.get(), new Item.Properties()));

    /**
     * A plain block item, UNCOMMON.
     */
    public static final RegistryObject<Item> VOID_LOTUS = ITEMS.register("void_lotus",
            () -> new BlockItem(ModBlocks.VOID_LOTUS.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * A RARE block item; the teleporter controller below is EPIC.
     */
    public static final RegistryObject<Item> VOID_TELEPORTER_FRAME = ITEMS.register("void_teleporter_frame",
            () -> new BlockItem(ModBlocks.VOID_TELEPORTER_FRAME.get(), new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * An EPIC block item; the frame above pairs with it.
     */
    public static final RegistryObject<Item> VOID_TELEPORTER_CONTROLLER = ITEMS.register("void_teleporter_controller",
            () -> new BlockItem(ModBlocks.VOID_TELEPORTER_CONTROLLER.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * A DescribedBlockItem, like the alluring lantern, at EPIC.
     */
    public static final RegistryObject<Item> ANCIENT_ALTAR = ITEMS.register("ancient_altar",
            () -> new DescribedBlockItem(ModBlocks.ANCIENT_ALTAR.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    // =========================================================
    // Misc
    // =========================================================

    public static final RegistryObject<Item> ENDER_GEM = ITEMS.register("ender_gem",
            () -> new EnderGemItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

    /**
     * Passes 16 to m_41487_ where the uncharged gem passes 1.
     */
    public static final RegistryObject<Item> CHARGED_ENDER_GEM = ITEMS.register("charged_ender_gem",
            () -> new ChargedEnderGemItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(16)));

    /**
     * Passes 1 to m_41487_; behaviour lies in EnderChargeCrystalItem.
     */
    public static final RegistryObject<Item> ENDERCHARGE_CRYSTAL = ITEMS.register("endercharge_crystal",
            () -> new EnderChargeCrystalItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

    /**
     * An UNCOMMON DescribedItem.
     */
    public static final RegistryObject<Item> ENDER_GEM_FRAGMENT = ITEMS.register("ender_gem_fragment",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * A plain block item with default properties.
     */
    public static final RegistryObject<Item> TAINTED_END_STONE = ITEMS.register("tainted_end_stone",
            () -> new BlockItem(ModBlocks.TAINTED_END_STONE.get(), new Item.Properties()));

    /**
     * An UNCOMMON DescribedItem.
     */
    public static final RegistryObject<Item> LUMINESCENCE = ITEMS.register("luminescence",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * Unlike ENDER_GEM_FRAGMENT, no rarity is set, so it uses the properties' default.
     */
    public static final RegistryObject<Item> ABYSSIUM_FRAGMENT = ITEMS.register("abyssium_fragment",
            () -> new DescribedItem(new Item.Properties()));

    // =========================================================
    // Guide Book
    // =========================================================

    public static final RegistryObject<Item> GUIDE_BOOK = ITEMS.register("guide_book",
            () -> new GuideBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    // =========================================================
    // Void Teleporter — plain icon item
    // =========================================================

    public static final RegistryObject<Item> TELEPORTER_ICON = ITEMS.register("teleporter_icon",
            () -> new Item(new Item.Properties()));

    // =========================================================
    // Fish of Ender
    // =========================================================

    public static final RegistryObject<Item> FISH_OF_ENDER = ITEMS.register("fish_of_ender",
            () -> new FishOfEnderItem(new Item.Properties()
                    .m_41497_(Rarity.EPIC)
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(6).m_38758_(0.8F)
                            .m_38765_()
                            .m_38767_())));

    // =========================================================
    // Voidsteel Fishing Rod
    // =========================================================

    public static final RegistryObject<Item> VOIDSTEEL_FISHING_ROD = ITEMS.register("voidsteel_fishing_rod",
            () -> new VoidsteelFishingRodItem(new Item.Properties()
                    .m_41503_(256)
                    .m_41497_(Rarity.EPIC)));

    // =========================================================
    // Runes
    // =========================================================

    /** Blank rune. */
    public static final RegistryObject<Item> EMPTY_RUNE = ITEMS.register("empty_rune",
            () -> new EmptyRuneItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * Each RuneItem binds one Rune constant, and the name is rune_ plus that constant in
     * lowercase; all ten runes pass 16 to m_41487_.
     */
    public static final RegistryObject<Item> RUNE_SUBTLETY = ITEMS.register("rune_subtlety",
            () -> new RuneItem(Rune.SUBTLETY, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * Same pattern with Rune.ABYSS.
     */
    public static final RegistryObject<Item> RUNE_ABYSS = ITEMS.register("rune_abyss",
            () -> new RuneItem(Rune.ABYSS, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * Same pattern with Rune.RESONANCE.
     */
    public static final RegistryObject<Item> RUNE_RESONANCE = ITEMS.register("rune_resonance",
            () -> new RuneItem(Rune.RESONANCE, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * Same pattern with Rune.SWARMING.
     */
    public static final RegistryObject<Item> RUNE_SWARMING = ITEMS.register("rune_swarming",
            () -> new RuneItem(Rune.SWARMING, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * Same pattern with Rune.LUMINANCE.
     */
    public static final RegistryObject<Item> RUNE_LUMINANCE = ITEMS.register("rune_luminance",
            () -> new RuneItem(Rune.LUMINANCE, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * Same pattern with Rune.ENDER.
     */
    public static final RegistryObject<Item> RUNE_ENDER = ITEMS.register("rune_ender",
            () -> new RuneItem(Rune.ENDER, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * Same pattern with Rune.DREDGING.
     */
    public static final RegistryObject<Item> RUNE_DREDGING = ITEMS.register("rune_dredging",
            () -> new RuneItem(Rune.DREDGING, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * Same pattern with Rune.ANGLING.
     */
    public static final RegistryObject<Item> RUNE_ANGLING = ITEMS.register("rune_angling",
            () -> new RuneItem(Rune.ANGLING, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * Same pattern with Rune.UNYIELDING.
     */
    public static final RegistryObject<Item> RUNE_UNYIELDING = ITEMS.register("rune_unyielding",
            () -> new RuneItem(Rune.UNYIELDING, new Item.Properties().m_41497_(Rarity.RARE).m_41487_(16)));
    /**
     * The only rune at EPIC; the other nine are RARE.
     */
    public static final RegistryObject<Item> RUNE_ENTROPY = ITEMS.register("rune_entropy",
            () -> new RuneItem(Rune.ENTROPY, new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(16)));

    /** Wisdom Fruit — always edible; grants Opened Mind for the configured number of seconds. */
    public static final RegistryObject<Item> WISDOM_FRUIT = ITEMS.register("wisdom_fruit",
            () -> new WisdomFruitItem(new Item.Properties()
                    .m_41497_(Rarity.RARE)
                    .m_41489_(new net.minecraft.world.food.FoodProperties.Builder()
                            .m_38760_(4).m_38758_(0.6F)
                            .effect(() -> new net.minecraft.world.effect.MobEffectInstance(
                                    com.evlario.registry.ModEffects.OPENED_MIND.get(),
                                    20 * com.evlario.config.EvlaRioConfig.COMMON.wisdomFruitOpenedMindDuration.get()), 1.0f)
                            .m_38765_()
                            .m_38767_())));

    /**
     * The same BlockItem class as the imported one, written with its full package name; it wraps
     * ModBlocks.VOID_CHARGE.
     */
    public static final RegistryObject<Item> VOID_CHARGE = ITEMS.register("void_charge",
            () -> new net.minecraft.world.item.BlockItem(
                    com.evlario.registry.ModBlocks.VOID_CHARGE.get(),
                    new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * An UNCOMMON DescribedItem with default stacking.
     */
    public static final RegistryObject<Item> ENDER_COIN = ITEMS.register("ender_coin",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * Passes 1 to m_41487_; behaviour lies in EnderRelayItem.
     */
    public static final RegistryObject<Item> ENDER_RELAY = ITEMS.register("ender_relay",
            () -> new EnderRelayItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

    /**
     * Chains three setters, including 50 passed to m_41503_.
     */
    public static final RegistryObject<Item> POCKET_ENDER_CHEST = ITEMS.register("pocket_ender_chest",
            () -> new PocketEnderChestItem(
                    new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1).m_41503_(50)));

    /**
     * Passes 16 to m_41487_; behaviour lies in ShopWarperItem.
     */
    public static final RegistryObject<Item> SHOP_WARPER = ITEMS.register("shop_warper",
            () -> new ShopWarperItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(16)));

    /**
     * LEGENDARY and 1 to m_41487_, with 600 passed to m_41503_, the same setters as the pocket
     * ender chest.
     */
    public static final RegistryObject<Item> CALL_OF_THE_VOID = ITEMS.register("call_of_the_void",
            () -> new CallOfTheVoidItem(
                    new Item.Properties().m_41497_(ModRarities.LEGENDARY).m_41487_(1).m_41503_(600)));

    /**
     * Passes 16 to m_41487_, at UNCOMMON.
     */
    public static final RegistryObject<Item> END_CRYSTAL_DETONATOR = ITEMS.register("end_crystal_detonator",
            () -> new EndCrystalDetonatorItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(16)));

    /**
     * A RARE single item; behaviour lies in VoidQuiverItem.
     */
    public static final RegistryObject<Item> VOID_QUIVER = ITEMS.register("void_quiver",
            () -> new VoidQuiverItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

    // =========================================================
    // Legendary items
    // =========================================================

    public static final RegistryObject<Item> ANCHORING_ROD = ITEMS.register("anchoring_rod",
            () -> new DescribedItem(new Item.Properties().m_41497_(ModRarities.LEGENDARY).m_41487_(1)));

    /**
     * The same LEGENDARY single DescribedItem as the anchoring rod.
     */
    public static final RegistryObject<Item> VOID_TOUCHED_BOWSTRING = ITEMS.register("void_touched_bowstring",
            () -> new DescribedItem(new Item.Properties().m_41497_(ModRarities.LEGENDARY).m_41487_(1)));

    /**
     * LEGENDARY with m_41486_() and no m_41487_ call.
     */
    public static final RegistryObject<Item> STARFALL_CORE = ITEMS.register("starfall_core",
            () -> new DescribedItem(new Item.Properties().m_41497_(ModRarities.LEGENDARY).m_41486_()));

    /**
     * UNCOMMON, while VOID_BOW_FRAME below is LEGENDARY.
     */
    public static final RegistryObject<Item> TWISTED_BOW_FRAME = ITEMS.register("twisted_bow_frame",
            () -> new DescribedItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * A LEGENDARY DescribedItem with default stacking.
     */
    public static final RegistryObject<Item> VOID_BOW_FRAME = ITEMS.register("void_bow_frame",
            () -> new DescribedItem(new Item.Properties().m_41497_(ModRarities.LEGENDARY)));

    /**
     * The same properties as the starfall core.
     */
    public static final RegistryObject<Item> RESONATING_VOID_CRYSTAL = ITEMS.register("resonating_void_crystal",
            () -> new DescribedItem(new Item.Properties().m_41497_(ModRarities.LEGENDARY).m_41486_()));

    /**
     * Its registry name is hammer_of_stars, but the class is DormantVoidsteelHammerItem; it passes
     * 2000 to m_41503_ along with m_41486_().
     */
    public static final RegistryObject<Item> HAMMER_OF_STARS = ITEMS.register("hammer_of_stars",
            () -> new DormantVoidsteelHammerItem(new Item.Properties()
                    .m_41497_(ModRarities.LEGENDARY).m_41486_().m_41503_(2000)));

    /**
     * Uses DormantVoidsteelBowItem with 500 to m_41503_; unlike the hammer, it does not call
     * m_41486_().
     */
    public static final RegistryObject<Item> VOID_BOW = ITEMS.register("void_bow",
            () -> new DormantVoidsteelBowItem(new Item.Properties()
                    .m_41497_(ModRarities.LEGENDARY).m_41503_(500)));

    /**
     * Must be called with the mod event bus during mod construction, before the item registry
     * event; entries queued after that event are rejected by DeferredRegister.
     */
    public static void register(IEventBus eventBus) {
        // DeferredRegister refuses to attach to a second bus and throws, so this runs once; the
        // first access to ModItems has already run every field initialiser, so all entries are
        // queued by this point.
        ITEMS.register(eventBus);
    }
}
