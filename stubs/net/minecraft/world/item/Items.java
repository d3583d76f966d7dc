// Stand-in for Minecraft's Items (only the vanilla items this mod names, plus arrows), written for this mod.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42146_ = register("anvil", new BlockItem(net.minecraft.world.level.block.Blocks.f_50322_, new Item.Properties()));
    /**
     * Minecraft registers the chipped and damaged anvils as block items that place their anvil
     * blocks; here they are plain items with no block behind them.
     */
    public static final Item f_42147_ = register("chipped_anvil", new Item(new Item.Properties()));
    public static final Item f_42148_ = register("damaged_anvil", new Item(new Item.Properties()));
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties().m_41486_()));
    /**
     * Minecraft's netherite tools are sword, shovel, pickaxe, axe and hoe items of the netherite
     * tier. Here they are plain items with only durability and fire resistance, so they give no
     * attack modifiers and no mining speed.
     */
    public static final Item f_42393_ = register("netherite_sword", new Item(new Item.Properties().m_41503_(2031).m_41486_()));
    public static final Item f_42394_ = register("netherite_shovel", new Item(new Item.Properties().m_41503_(2031).m_41486_()));
    public static final Item f_42395_ = register("netherite_pickaxe", new Item(new Item.Properties().m_41503_(2031).m_41486_()));
    public static final Item f_42396_ = register("netherite_axe", new Item(new Item.Properties().m_41503_(2031).m_41486_()));
    public static final Item f_42397_ = register("netherite_hoe", new Item(new Item.Properties().m_41503_(2031).m_41486_()));
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    /**
     * Minecraft's netherite armor pieces are armor items. Here they are plain items, so they give
     * no armor or toughness.
     */
    public static final Item f_42480_ = register("netherite_helmet", new Item(new Item.Properties().m_41503_(407).m_41486_()));
    public static final Item f_42481_ = register("netherite_chestplate", new Item(new Item.Properties().m_41503_(592).m_41486_()));
    public static final Item f_42482_ = register("netherite_leggings", new Item(new Item.Properties().m_41503_(555).m_41486_()));
    public static final Item f_42483_ = register("netherite_boots", new Item(new Item.Properties().m_41503_(481).m_41486_()));
    public static final Item f_42525_ = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    /**
     * Minecraft uses potion item classes for the three potion items. Here they are plain items, so
     * they cannot be drunk or thrown.
     */
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42737_ = register("spectral_arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42738_ = register("tipped_arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42739_ = register("lingering_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_220224_ = register("echo_shard", new Item(new Item.Properties()));

    // Vanilla items the mod names only in its JSON data (barter, shop, quest and reward configs), by id.
    static {
        // Items registered here get default properties. For example, the totem and the elytra
        // stack to 64 and have no durability or rarity, unlike Minecraft, where the totem stacks
        // to 1 and the elytra has 432 durability.
        for (String name : new String[] {"blaze_rod", "chorus_fruit", "diamond", "dragon_breath", "dragon_egg", "elytra",
                "enchanted_golden_apple", "end_crystal", "ender_eye", "experience_bottle", "ghast_tear", "heart_of_the_sea",
                "nether_star", "phantom_membrane", "shulker_shell", "totem_of_undying"}) {
            register(name, new Item(new Item.Properties()));
        }
        // Vanilla items the stand-in's own game data (stubs/data: fishing, bartering and ancient city loot) names, by id.
        for (String name : new String[] {"bone", "bowl", "cod", "leather", "name_tag", "nautilus_shell", "pufferfish", "saddle",
                "salmon", "stick", "string", "tropical_fish"}) {
            register(name, new Item(new Item.Properties()));
        }
        register("end_stone", new BlockItem(net.minecraft.world.level.block.Blocks.f_50259_, new Item.Properties()));
        register("obsidian", new BlockItem(net.minecraft.world.level.block.Blocks.f_50080_, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        ((net.minecraftforge.registries.ForgeRegistry) ForgeRegistries.ITEMS).register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
