/*
 * Builds the recipe-viewer entries for this mod's crate drops, void forging, rune application and
 * elderman bartering, and hides two of its items from the ingredient list. Void forging costs come
 * from the common config, rune outputs are made by applying each rune to a copied rod, and barter
 * chances are each entry's share of the total weight. Crate categories are keyed by per-definition
 * recipe types built once in getCrateTypes, so categories, catalysts and recipes all line up.
 * Crate recipes come from CrateDropClientCache: they are registered at startup if data is already
 * cached, and later rebuilt through a cache listener that hides the previous list before adding
 * the new one.
 */
package com.evlario.compat.jei;

import com.evlario.client.CrateDropClientCache;
import com.evlario.config.EvlaRioConfig;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;
import com.evlario.data.EldermanBarterConfig;
import com.evlario.data.EldermanBarterEntry;
import com.evlario.registry.ModEnchantments;
import com.evlario.registry.ModItems;
import com.evlario.util.CrateDropDefinitions;
import com.evlario.util.CrateDropInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

@JeiPlugin
public class EvlaRioJeiPlugin implements IModPlugin {
	private static final ResourceLocation PLUGIN_UID = new ResourceLocation("evlario", "jei_plugin");

	/**
	 * Assigned while the runtime is available and cleared to null when it goes away.
	 */
	private IIngredientManager ingredientManager;
	/**
	 * Non-null only between onRuntimeAvailable and onRuntimeUnavailable; refreshCrateDropRecipes
	 * does nothing while it is null.
	 */
	private IRecipeManager recipeManager;
	/**
	 * Holds the last crate recipe list added for each recipe type, so a later refresh can hide
	 * exactly those recipes before adding the rebuilt ones.
	 */
	private final Map<RecipeType<CrateDropRecipe>, List<CrateDropRecipe>> crateDropRecipes = new LinkedHashMap<>();
	private Map<CrateDropDefinitions.CrateDefinition, RecipeType<CrateDropRecipe>> crateTypes;

	@Override
	public ResourceLocation getPluginUid() {
		return PLUGIN_UID;
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		// A definition whose crate item gives an empty stack gets no category;
		// buildCrateDropRecipes and registerRecipeCatalysts apply the same check, so no recipes or
		// catalysts are added for a missing category.
		for (Map.Entry<CrateDropDefinitions.CrateDefinition, RecipeType<CrateDropRecipe>> entry : getCrateTypes().entrySet()) {
			ItemStack crateStack = getCrateStack(entry.getKey());
			if (crateStack.m_41619_()) {
				continue;
			}
			registration.addRecipeCategories(
					new CrateDropRecipeCategory(registration.getJeiHelpers().getGuiHelper(), entry.getValue(), crateStack)
			);
		}

		registration.addRecipeCategories(
				new VoidForgingCategory(registration.getJeiHelpers().getGuiHelper())
		);

		registration.addRecipeCategories(
				new RuneApplicationCategory(registration.getJeiHelpers().getGuiHelper())
		);

		registration.addRecipeCategories(
				new EldermanBarterCategory(registration.getJeiHelpers().getGuiHelper())
		);
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		registration.getIngredientManager().removeIngredientsAtRuntime(
				VanillaTypes.ITEM_STACK,
				Collections.singletonList(new ItemStack(ModItems.REINFORCED_FISHING_ROD.get()))
		);

		// Hide void lure enchanted book from JEI
		ItemStack voidLureBook = new ItemStack(Items.f_42690_);
		// Puts the enchantment at level 1 on a fresh book, so only the book carrying exactly that
		// enchantment is removed from the list.
		EnchantmentHelper.m_44865_(Map.of(ModEnchantments.VOID_LURE.get(), 1), voidLureBook);
		registration.getIngredientManager().removeIngredientsAtRuntime(
				VanillaTypes.ITEM_STACK,
				Collections.singletonList(voidLureBook)
		);

		// Register Void Forging recipes directly
		registration.addRecipes(VoidForgingCategory.RECIPE_TYPE, buildVoidForgingRecipes());

		// Register Rune Application recipes directly
		registration.addRecipes(RuneApplicationCategory.RECIPE_TYPE, buildRuneApplicationRecipes());

		// Register Elderman Barter recipes directly
		registration.addRecipes(EldermanBarterCategory.RECIPE_TYPE, buildEldermanBarterRecipes());

		// With no cached data yet, crate recipes are skipped here and added by
		// refreshCrateDropRecipes once the runtime is up and the cache has data.
		Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> crateData = CrateDropClientCache.getData();
		if (crateData.isEmpty()) {
			return;
		}
		for (Map.Entry<CrateDropDefinitions.CrateDefinition, RecipeType<CrateDropRecipe>> entry : getCrateTypes().entrySet()) {
			List<CrateDropRecipe> crateRecipes = buildCrateDropRecipes(entry.getKey(), crateData);
			if (crateRecipes.isEmpty()) {
				continue;
			}
			registration.addRecipes(entry.getValue(), crateRecipes);
			// Recorded so the next refresh hides these startup recipes instead of showing them
			// twice.
			crateDropRecipes.put(entry.getValue(), crateRecipes);
		}
	}

	private static List<VoidForgingRecipe> buildVoidForgingRecipes() {
		List<VoidForgingRecipe> recipes = new ArrayList<>();
		EvlaRioConfig.Common config = EvlaRioConfig.COMMON;
		// Each upgrade costs these base amounts times a per-item multiplier. For example, a base
		// of 4 pearls with a sword multiplier of 2 shows 8 pearls. Every recipe uses the same
		// duration.
		int basePearls = config.forgeBaseEnderPearls.get();
		int baseAbyssium = config.forgeBaseAbyssiumCrystals.get();
		int baseEcho = config.forgeBaseEchoShards.get();
		int duration = config.forgeDurationTicks.get();

		// Vanilla tool upgrades
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42393_),
				new ItemStack(ModItems.VOIDSTEEL_SWORD.get()),
				basePearls * config.forgeSwordMultiplier.get(),
				baseAbyssium * config.forgeSwordMultiplier.get(),
				baseEcho * config.forgeSwordMultiplier.get(),
				duration
		));
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42395_),
				new ItemStack(ModItems.VOIDSTEEL_PICKAXE.get()),
				basePearls * config.forgePickaxeMultiplier.get(),
				baseAbyssium * config.forgePickaxeMultiplier.get(),
				baseEcho * config.forgePickaxeMultiplier.get(),
				duration
		));
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42396_),
				new ItemStack(ModItems.VOIDSTEEL_AXE.get()),
				basePearls * config.forgeAxeMultiplier.get(),
				baseAbyssium * config.forgeAxeMultiplier.get(),
				baseEcho * config.forgeAxeMultiplier.get(),
				duration
		));
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42394_),
				new ItemStack(ModItems.VOIDSTEEL_SHOVEL.get()),
				basePearls * config.forgeShovelMultiplier.get(),
				baseAbyssium * config.forgeShovelMultiplier.get(),
				baseEcho * config.forgeShovelMultiplier.get(),
				duration
		));
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42397_),
				new ItemStack(ModItems.VOIDSTEEL_HOE.get()),
				basePearls * config.forgeHoeMultiplier.get(),
				baseAbyssium * config.forgeHoeMultiplier.get(),
				baseEcho * config.forgeHoeMultiplier.get(),
				duration
		));

		// Vanilla armor upgrades
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42480_),
				new ItemStack(ModItems.VOIDSTEEL_HELMET.get()),
				basePearls * config.forgeHelmetMultiplier.get(),
				baseAbyssium * config.forgeHelmetMultiplier.get(),
				baseEcho * config.forgeHelmetMultiplier.get(),
				duration
		));
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42481_),
				new ItemStack(ModItems.VOIDSTEEL_CHESTPLATE.get()),
				basePearls * config.forgeChestplateMultiplier.get(),
				baseAbyssium * config.forgeChestplateMultiplier.get(),
				baseEcho * config.forgeChestplateMultiplier.get(),
				duration
		));
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42482_),
				new ItemStack(ModItems.VOIDSTEEL_LEGGINGS.get()),
				basePearls * config.forgeLeggingsMultiplier.get(),
				baseAbyssium * config.forgeLeggingsMultiplier.get(),
				baseEcho * config.forgeLeggingsMultiplier.get(),
				duration
		));
		recipes.add(new VoidForgingRecipe(
				new ItemStack(Items.f_42483_),
				new ItemStack(ModItems.VOIDSTEEL_BOOTS.get()),
				basePearls * config.forgeBootsMultiplier.get(),
				baseAbyssium * config.forgeBootsMultiplier.get(),
				baseEcho * config.forgeBootsMultiplier.get(),
				duration
		));

		// Fishing rod upgrade
		recipes.add(new VoidForgingRecipe(
				new ItemStack(ModItems.ENDER_FISHING_ROD.get()),
				new ItemStack(ModItems.VOIDSTEEL_FISHING_ROD.get()),
				basePearls * config.forgeFishingRodMultiplier.get(),
				baseAbyssium * config.forgeFishingRodMultiplier.get(),
				baseEcho * config.forgeFishingRodMultiplier.get(),
				duration
		));

		// Tinkers' Construct material
		if (ModList.get().isLoaded("tconstruct")) {
			// Added only when the tconstruct mod is loaded.
			recipes.add(new VoidForgingRecipe(
					new ItemStack(Items.f_42418_),
					new ItemStack(ModItems.VOIDSTEEL_INGOT.get()),
					basePearls * config.forgeIngotMultiplier.get(),
					baseAbyssium * config.forgeIngotMultiplier.get(),
					baseEcho * config.forgeIngotMultiplier.get(),
					duration
			));
		}

		// Void Anvil activation
		recipes.add(new VoidForgingRecipe(
				new ItemStack(ModItems.DORMANT_VOID_ANVIL.get()),
				new ItemStack(ModItems.VOID_ANVIL.get()),
				config.voidAnvilCraftEnderPearls.get(),
				config.voidAnvilCraftAbyssiumCrystals.get(),
				config.voidAnvilCraftEchoShards.get(),
				duration
		));

		// Forge Smelter activation
		recipes.add(new VoidForgingRecipe(
				new ItemStack(ModItems.DORMANT_FORGE_SMELTER.get()),
				new ItemStack(ModItems.FORGE_SMELTER.get()),
				config.forgeSmelterCraftEnderPearls.get(),
				config.forgeSmelterCraftAbyssiumCrystals.get(),
				config.forgeSmelterCraftEchoShards.get(),
				duration
		));

		// Anchoring Rod + Starfall Core → Hammer of Stars
		int legendaryMult = 8;
		// Takes two input stacks. Its cost is the base amounts times the fixed factor 8, not a
		// config multiplier; for example, 4 base pearls shows 32.
		recipes.add(new VoidForgingRecipe(
				new ItemStack(ModItems.ANCHORING_ROD.get()),
				new ItemStack(ModItems.STARFALL_CORE.get()),
				new ItemStack(ModItems.HAMMER_OF_STARS.get()),
				basePearls * legendaryMult,
				baseAbyssium * legendaryMult,
				baseEcho * legendaryMult,
				duration
		));

		// Twisted Bow Frame → Void Bow Frame
		recipes.add(new VoidForgingRecipe(
				new ItemStack(ModItems.TWISTED_BOW_FRAME.get()),
				new ItemStack(ModItems.VOID_BOW_FRAME.get()),
				basePearls * legendaryMult,
				baseAbyssium * legendaryMult,
				baseEcho * legendaryMult,
				duration
		));

		return recipes;
	}

	private static List<RuneApplicationRecipe> buildRuneApplicationRecipes() {
		List<RuneApplicationRecipe> recipes = new ArrayList<>();

		// Ender Fishing Rod + each rune
		ItemStack enderRod = new ItemStack(ModItems.ENDER_FISHING_ROD.get());
		// A switch expression over an enum must cover every constant, so each Rune constant has
		// its own item in getRuneItemStack.
		for (Rune rune : Rune.values()) {
			ItemStack runeItem = getRuneItemStack(rune);
			if (runeItem.m_41619_()) continue;

			// Each output is a separate copy, so the rune applied for one recipe does not build up
			// on the others. The input rod stack itself is the same object in every recipe of this
			// loop.
			ItemStack outputRod = enderRod.m_41777_();
			RuneHelper.applyRune(outputRod, rune, 1);
			recipes.add(new RuneApplicationRecipe(enderRod, runeItem, outputRod));
		}

		// Voidsteel Fishing Rod + each rune
		ItemStack voidsteelRod = new ItemStack(ModItems.VOIDSTEEL_FISHING_ROD.get());
		for (Rune rune : Rune.values()) {
			ItemStack runeItem = getRuneItemStack(rune);
			if (runeItem.m_41619_()) continue;

			ItemStack outputRod = voidsteelRod.m_41777_();
			RuneHelper.applyRune(outputRod, rune, 1);
			recipes.add(new RuneApplicationRecipe(voidsteelRod, runeItem, outputRod));
		}

		return recipes;
	}

	private static List<EldermanBarterRecipe> buildEldermanBarterRecipes() {
		List<EldermanBarterRecipe> recipes = new ArrayList<>();
		List<EldermanBarterEntry> entries = EldermanBarterConfig.getBarterEntries();

		// Weights are summed as ints. A zero or negative total becomes 1, which avoids dividing by
		// zero; all chances then just equal the raw weights.
		double totalWeight = entries.stream().mapToInt(EldermanBarterEntry::weight).sum();
		if (totalWeight <= 0) totalWeight = 1;

		Set<String> addedItems = new HashSet<>();
		for (EldermanBarterEntry entry : entries) {
			String itemKey = entry.itemId().toString();
			// Only the first entry for an item id makes a recipe, but every duplicate's weight is
			// still counted in the total above. Entries with ids that resolve to no usable item
			// also add weight. In both cases the shown chances add up to less than 1.
			if (addedItems.contains(itemKey)) continue;
			addedItems.add(itemKey);

			// Lookups that give null or that item constant are skipped.
			Item item = BuiltInRegistries.f_257033_.m_7745_(entry.itemId());
			if (item == null || item == Items.f_41852_) continue;

			// For example, weights 3 and 1 give a total of 4, so the chances are 0.75 and 0.25.
			double chance = entry.weight() / totalWeight;
			recipes.add(new EldermanBarterRecipe(
					new ItemStack(item),
					chance,
					entry.minCount(),
					entry.maxCount()
			));
		}

		// Sort by chance (highest first)
		recipes.sort((a, b) -> Double.compare(b.chance(), a.chance()));
		return recipes;
	}

	private static ItemStack getRuneItemStack(Rune rune) {
		return switch (rune) {
			case SUBTLETY -> new ItemStack(ModItems.RUNE_SUBTLETY.get());
			case ABYSS -> new ItemStack(ModItems.RUNE_ABYSS.get());
			case RESONANCE -> new ItemStack(ModItems.RUNE_RESONANCE.get());
			case SWARMING -> new ItemStack(ModItems.RUNE_SWARMING.get());
			case LUMINANCE -> new ItemStack(ModItems.RUNE_LUMINANCE.get());
			case ENDER -> new ItemStack(ModItems.RUNE_ENDER.get());
			case DREDGING -> new ItemStack(ModItems.RUNE_DREDGING.get());
			case ANGLING -> new ItemStack(ModItems.RUNE_ANGLING.get());
			case UNYIELDING -> new ItemStack(ModItems.RUNE_UNYIELDING.get());
			case ENTROPY -> new ItemStack(ModItems.RUNE_ENTROPY.get());
		};
	}

	@Override
	public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
		ingredientManager = jeiRuntime.getIngredientManager();
		recipeManager = jeiRuntime.getRecipeManager();
		// The listener rebuilds crate recipes whenever the cache changes. The direct call right
		// after covers data that arrived before the runtime was available.
		CrateDropClientCache.addListener(this::refreshCrateDropRecipes);
		refreshCrateDropRecipes();
	}

	@Override
	public void onRuntimeUnavailable() {
		// Nulling the manager makes any later listener call return early until the runtime is
		// available again.
		ingredientManager = null;
		recipeManager = null;
		// Cleared because the recorded recipes belonged to the old runtime and must not be hidden
		// in a new one.
		crateDropRecipes.clear();
	}

	@Override
	public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
		// Crate drops
		for (Map.Entry<CrateDropDefinitions.CrateDefinition, RecipeType<CrateDropRecipe>> entry : getCrateTypes().entrySet()) {
			ItemStack crateStack = getCrateStack(entry.getKey());
			if (!crateStack.m_41619_()) {
				// Uses the same crate stack check as registerCategories, so a catalyst is only
				// attached to a category that exists.
				registration.addRecipeCatalyst(crateStack, entry.getValue());
			}
		}
		// Void Forging - Void Anvil
		registration.addRecipeCatalyst(
				new ItemStack(ModItems.VOID_ANVIL.get()),
				VoidForgingCategory.RECIPE_TYPE
		);
		// Rune Application - Anvils
		registration.addRecipeCatalyst(
				new ItemStack(Items.f_42146_),
				RuneApplicationCategory.RECIPE_TYPE
		);
		// The same rune category gets three separate catalyst items.
		registration.addRecipeCatalyst(
				new ItemStack(Items.f_42147_),
				RuneApplicationCategory.RECIPE_TYPE
		);
		registration.addRecipeCatalyst(
				new ItemStack(Items.f_42148_),
				RuneApplicationCategory.RECIPE_TYPE
		);
		// Elderman Barter - Warped Fish
		registration.addRecipeCatalyst(
				new ItemStack(ModItems.WARPED_FISH.get()),
				EldermanBarterCategory.RECIPE_TYPE
		);
	}

	private void refreshCrateDropRecipes() {
		if (recipeManager == null) {
			return;
		}
		Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> data = CrateDropClientCache.getData();
		// Empty data leaves the previously added recipes visible rather than hiding them all.
		if (data.isEmpty()) {
			return;
		}
		for (Map.Entry<CrateDropDefinitions.CrateDefinition, RecipeType<CrateDropRecipe>> entry : getCrateTypes().entrySet()) {
			List<CrateDropRecipe> recipes = buildCrateDropRecipes(entry.getKey(), data);
			List<CrateDropRecipe> previous = crateDropRecipes.get(entry.getValue());
			// The old list is hidden before the new one is added, so a crate shows only the latest
			// drops. Because the old recipes are hidden and not removed, each refresh leaves them
			// hidden in the manager.
			if (previous != null && !previous.isEmpty()) {
				recipeManager.hideRecipes(entry.getValue(), previous);
			}
			if (!recipes.isEmpty()) {
				recipeManager.addRecipes(entry.getValue(), recipes);
			}
			// An empty result is stored as well, so the next refresh has nothing to hide for that
			// type.
			crateDropRecipes.put(entry.getValue(), recipes);
		}
	}

	private static List<CrateDropRecipe> buildCrateDropRecipes(
			CrateDropDefinitions.CrateDefinition definition,
			Map<ResourceLocation, Map<ResourceLocation, CrateDropInfo>> data
	) {
		List<CrateDropRecipe> recipes = new ArrayList<>();
		// Returns an empty list, not null, when the crate item or its loot table data is missing;
		// callers only check isEmpty.
		ItemStack crateStack = getCrateStack(definition);
		if (crateStack.m_41619_()) {
			return recipes;
		}
		Map<ResourceLocation, CrateDropInfo> items = data.get(definition.lootTableId());
		if (items == null || items.isEmpty()) {
			return recipes;
		}
		for (Map.Entry<ResourceLocation, CrateDropInfo> entry : items.entrySet()) {
			CrateDropInfo info = entry.getValue();
			// A null entry or a chance of zero or less gets no recipe.
			if (info == null || info.chance() <= 0.0) {
				continue;
			}
			Item item = ForgeRegistries.ITEMS.getValue(entry.getKey());
			if (item == null || item == Items.f_41852_) {
				continue;
			}
			recipes.add(new CrateDropRecipe(
					crateStack,
					new ItemStack(item),
					info.chance(),
					info.minCount(),
					info.maxCount()
			));
		}
		// Every recipe here shares crateStack, so the first key is the same for all of them and
		// the order comes from the negated chance, highest first. For example, chances 0.1, 0.5
		// and 0.25 come out as 0.5, 0.25, 0.1.
		recipes.sort(Comparator.comparing((CrateDropRecipe recipe) -> recipe.crate().m_41720_().m_5524_())
				.thenComparing(recipe -> -recipe.chance()));
		return recipes;
	}

	/**
	 * Built on first use and kept as an unmodifiable map in CrateDropDefinitions.getAll order.
	 * Only the loot table path goes into the type id, e.g. path "chests/a" gives
	 * "evlario:crate_drops/chests/a", so definitions must differ in path.
	 */
	private Map<CrateDropDefinitions.CrateDefinition, RecipeType<CrateDropRecipe>> getCrateTypes() {
		if (crateTypes != null) {
			return crateTypes;
		}
		Map<CrateDropDefinitions.CrateDefinition, RecipeType<CrateDropRecipe>> map = new LinkedHashMap<>();
		for (CrateDropDefinitions.CrateDefinition definition : CrateDropDefinitions.getAll()) {
			String id = "crate_drops/" + definition.lootTableId().m_135815_();
			map.put(definition, RecipeType.create("evlario", id, CrateDropRecipe.class));
		}
		crateTypes = Collections.unmodifiableMap(map);
		return crateTypes;
	}

	private static ItemStack getCrateStack(CrateDropDefinitions.CrateDefinition definition) {
		// Returns the shared empty stack instead of null, so callers can use one emptiness check
		// for a missing definition and for an item id that does not resolve.
		if (definition == null) {
			return ItemStack.f_41583_;
		}
		Item item = ForgeRegistries.ITEMS.getValue(definition.crateItemId());
		// A null item from the registry lookup is also treated as no crate.
		if (item == null) {
			return ItemStack.f_41583_;
		}
		return new ItemStack(item);
	}
}
