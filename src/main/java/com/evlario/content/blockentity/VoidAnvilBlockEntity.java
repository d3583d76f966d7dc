package com.evlario.content.blockentity;

import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.block.ForgeSmelterBlock;
import com.evlario.content.block.VoidAnvilBlock;
import com.evlario.content.menu.VoidAnvilMenu;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModItems;
import com.evlario.util.EvlaRioAdvancements;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Void Anvil Block Entity - the multiblock controller for Voidsteel forging.
 * 
 * Uses Forge Items capability (ItemStackHandler) for inventory management.
 */
public class VoidAnvilBlockEntity extends BlockEntity implements MenuProvider {
    
    /**
     * These three keys are written both to disk and to the client update tag, so a rename has to
     * be made in both writers and in the reader.
     */
    private static final String TAG_INVENTORY = "Inventory";
    private static final String TAG_FORGING_TICKS = "ForgingTicks";
    private static final String TAG_MAX_FORGING_TICKS = "MaxForgingTicks";
    
    // Inventory: 0 = input item, 1 = core item slot (for Anchoring Rod -> Hammer of Stars upgrade)
    private final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            // This runs on both sides, but the block update with flag 3 below is sent only when
            // f_58857_ is set and m_5776_() is false.
            m_6596_();
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        // Slot 1 is checked against slot 0 only at insertion time. Taking the rod out later leaves
        // any core in place, which is why hasEnoughIngredients checks slot 1 again.
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            if (slot == 0) {
                // Slot 0 defers to the static rule while not forging, so anything isValidInput
                // accepts can be inserted here then. That includes an empty stack.
                return !isForging() && isValidInput(stack);
            }
            if (slot == 1) {
                // Core item slot: only accept Starfall Core when Anchoring Rod is in slot 0
                return stack.m_41720_() == ModItems.STARFALL_CORE.get()
                        && getStackInSlot(0).m_41720_() == ModItems.ANCHORING_ROD.get();
            }
            return false;
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // The input and the core stay in place until the forge completes.
            if (isForging()) return ItemStack.f_41583_;
            return super.extractItem(slot, amount, simulate);
        }
    };
    /**
     * The same handler is given out for every side; invalidateCaps invalidates this holder when
     * the entity goes away.
     */
    private final LazyOptional<IItemHandler> inventoryHolder = LazyOptional.of(() -> inventory);

    private int forgingTicks = 0;
    private int maxForgingTicks = 0;
    
    // Track the player who initiated forging (for advancements)
    @Nullable
    private UUID forgingPlayerUUID = null;

    /**
     * ContainerData for syncing forging progress to client menu.
     */
    private final ContainerData containerData = new ContainerData() {
        // Index 0 is the remaining tick count and index 1 the total. The count of 2 below must
        // match the highest index plus one.
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> forgingTicks;
                case 1 -> maxForgingTicks;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // The setter writes straight into the fields, so a value pushed into this data
            // replaces the live forging state. Unknown indices are ignored.
            switch (index) {
                case 0 -> forgingTicks = value;
                case 1 -> maxForgingTicks = value;
            }
        }

        @Override
        public int m_6499_() {
            return 2;
        }
    };

    public VoidAnvilBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VOID_ANVIL.get(), pos, state);
    }

    // ═══════════════════════════════════════════════════════════════════════
    // VALIDATION
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Checks if an item is valid for placing in the Void Anvil for forging.
     * 
     * Valid items:
     * - Netherite Sword, Pickaxe, Axe, Shovel, Hoe, Armor pieces
     * - Netherite Ingot (if Tinker's Construct is loaded)
     * - Dormant Void Anvil / Dormant Forge Smelter (crafting only)
     * - Ender Fishing Rod (non-Voidsteel) -> Voidsteel Fishing Rod
     * - Anchoring Rod and Bow (legendary bases)
     */
    public static boolean isValidInput(ItemStack stack) {
        // Unlike isForgeCraftingInput, an empty stack passes here, so the slot can always be
        // emptied.
        if (stack.m_41619_()) return true; // Empty is valid (clears slot)
        
        Item item = stack.m_41720_();
        
        // Netherite tools
        boolean isNetheriteTool = item == Items.f_42393_ ||
               item == Items.f_42395_ ||
               item == Items.f_42396_ ||
               item == Items.f_42394_ ||
               item == Items.f_42397_;
        
        // Netherite armor
        boolean isNetheriteArmor = item == Items.f_42480_ ||
               item == Items.f_42481_ ||
               item == Items.f_42482_ ||
               item == Items.f_42483_;
        
        // Netherite ingot (only when Tinker's Construct is present)
        boolean isNetheriteIngot = item == Items.f_42418_ && ModList.get().isLoaded("tconstruct");
        
        // Forge & Anvil (crafting)
        boolean isForgeInput = item == ModItems.DORMANT_VOID_ANVIL.get() ||
                               item == ModItems.DORMANT_FORGE_SMELTER.get();
        
        // Ender Fishing Rod (non-Voidsteel) -> Voidsteel
        boolean isEnderFishingRod = item instanceof EnderFishingRodItem
                && !(item instanceof com.evlario.content.VoidsteelFishingRodItem);
        
        // Legendary items (requires specific secondary item, handled in logic)
        boolean isLegendaryBase = item == ModItems.ANCHORING_ROD.get() ||
                                  item == Items.f_42411_; // Base for Void Bow Frame
        
        return isNetheriteTool || isNetheriteArmor || isNetheriteIngot ||
               isForgeInput || isEnderFishingRod || isLegendaryBase;
    }

    /**
     * Checks if an item is a valid input for the Forge Smelter crafting
     * (to create Void Anvil or Forge Smelter).
     */
    public static boolean isForgeCraftingInput(ItemStack stack) {
        // An empty stack is rejected here, whereas isValidInput accepts it.
        if (stack.m_41619_()) return false;
        
        Item item = stack.m_41720_();
        return item == Items.f_42146_ || item == ModItems.DORMANT_FORGE_SMELTER.get();
    }

    // ═══════════════════════════════════════════════════════════════════════
    // ACCESSORS
    // ═══════════════════════════════════════════════════════════════════════

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public ContainerData getContainerData() {
        return containerData;
    }

    public ItemStack getInputItem() {
        return inventory.getStackInSlot(0);
    }

    public boolean isForging() {
        return forgingTicks > 0;
    }

    public int getForgingTicks() {
        return forgingTicks;
    }

    public int getMaxForgingTicks() {
        return maxForgingTicks;
    }

    /**
     * Gets the forging progress as a percentage (0.0 - 1.0).
     */
    public float getForgingProgress() {
        // Guards the division before any forge has been set up. Because forgingTicks counts down,
        // the value falls from 1.0 at start to 0.0 at the end, e.g. 75 of 100 left gives 0.75.
        if (maxForgingTicks == 0) return 0.0f;
        return (float) forgingTicks / (float) maxForgingTicks;
    }

    // ═══════════════════════════════════════════════════════════════════════
    // MULTIPLIER LOGIC
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Gets the resource cost multiplier for the given item.
     */
    public static int getMultiplier(ItemStack stack) {
        // An empty stack and any unlisted item both give 0. The three cost methods then ask for
        // nothing.
        if (stack.m_41619_()) return 0;
        
        Item item = stack.m_41720_();
        com.evlario.config.EvlaRioConfig.Common config = com.evlario.config.EvlaRioConfig.COMMON;
        
        // Tools
        if (item == Items.f_42393_) return config.forgeSwordMultiplier.get();
        if (item == Items.f_42395_) return config.forgePickaxeMultiplier.get();
        if (item == Items.f_42396_) return config.forgeAxeMultiplier.get();
        if (item == Items.f_42394_) return config.forgeShovelMultiplier.get();
        if (item == Items.f_42397_) return config.forgeHoeMultiplier.get();
        
        // Armor
        if (item == Items.f_42480_) return config.forgeHelmetMultiplier.get();
        if (item == Items.f_42481_) return config.forgeChestplateMultiplier.get();
        if (item == Items.f_42482_) return config.forgeLeggingsMultiplier.get();
        if (item == Items.f_42483_) return config.forgeBootsMultiplier.get();
        
        // Ingot
        if (item == Items.f_42418_ && ModList.get().isLoaded("tconstruct")) {
            return config.forgeIngotMultiplier.get();
        }

        // Ender Fishing Rod (non-Voidsteel)
        if (item instanceof EnderFishingRodItem && !(item instanceof com.evlario.content.VoidsteelFishingRodItem)) {
            return config.forgeFishingRodMultiplier.get();
        }
        
        // Forges (low multiplier since basic crafting)
        if (item == ModItems.DORMANT_VOID_ANVIL.get() || item == ModItems.DORMANT_FORGE_SMELTER.get()) {
            // The three ingredient methods return their fixed config values for these items before
            // they reach getMultiplier, so this 1 does not affect their cost.
            return 1; // Very cheap - basic forge items
        }
        
        // Legendary (high multiplier - epic crafts)
        if (item == ModItems.ANCHORING_ROD.get() || item == Items.f_42411_) {
            // With a base of 4 and a cost factor of 1.0, a legendary input needs 8 × 4 = 32 of
            // that ingredient.
            return 8; // Legendary items cost much more
        }
        
        // Fallback
        return 0;
    }
    
    /**
     * Gets the number of Ender Pearls required from the Ender Pearl smelter.
     */
    public static int getRequiredEnderPearls(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        
        Item item = stack.m_41720_();
        com.evlario.config.EvlaRioConfig.Common config = com.evlario.config.EvlaRioConfig.COMMON;
        
        // Special crafting recipes (fixed values)
        if (item == ModItems.DORMANT_VOID_ANVIL.get()) {
            return config.voidAnvilCraftEnderPearls.get();
        }
        if (item == ModItems.DORMANT_FORGE_SMELTER.get()) {
            return config.forgeSmelterCraftEnderPearls.get();
        }
        
        int mult = getMultiplier(stack);
        int baseCost = mult * config.forgeBaseEnderPearls.get();
        // The product is rounded up, so any fractional cost takes a whole extra item. For example,
        // multiplier 3 × base 5 = 15, and a factor of 1.5 gives 22.5, which becomes 23.
        return (int) Math.ceil(baseCost * config.forgeCostMultiplier.get());
    }

    /**
     * Gets the number of Abyssium Crystals required from the Abyssium Crystal smelter.
     */
    public static int getRequiredAbyssiumCrystals(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        
        Item item = stack.m_41720_();
        com.evlario.config.EvlaRioConfig.Common config = com.evlario.config.EvlaRioConfig.COMMON;
        
        // Special crafting recipes (fixed values)
        if (item == ModItems.DORMANT_VOID_ANVIL.get()) {
            // The dormant items use fixed config amounts and skip the cost factor below.
            return config.voidAnvilCraftAbyssiumCrystals.get();
        }
        if (item == ModItems.DORMANT_FORGE_SMELTER.get()) {
            return config.forgeSmelterCraftAbyssiumCrystals.get();
        }
        
        int mult = getMultiplier(stack);
        int baseCost = mult * config.forgeBaseAbyssiumCrystals.get();
        // This uses the same rounding as the Ender Pearl cost.
        return (int) Math.ceil(baseCost * config.forgeCostMultiplier.get());
    }

    /**
     * Gets the number of Echo Shards required from the Echo Shard smelter.
     */
    public static int getRequiredEchoShards(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        
        Item item = stack.m_41720_();
        com.evlario.config.EvlaRioConfig.Common config = com.evlario.config.EvlaRioConfig.COMMON;
        
        // Special crafting recipes (fixed values)
        if (item == ModItems.DORMANT_VOID_ANVIL.get()) {
            // The dormant items use fixed config amounts and skip the cost factor below.
            return config.voidAnvilCraftEchoShards.get();
        }
        if (item == ModItems.DORMANT_FORGE_SMELTER.get()) {
            return config.forgeSmelterCraftEchoShards.get();
        }
        
        int mult = getMultiplier(stack);
        int baseCost = mult * config.forgeBaseEchoShards.get();
        // This uses the same rounding as the Ender Pearl cost.
        return (int) Math.ceil(baseCost * config.forgeCostMultiplier.get());
    }

    // ═══════════════════════════════════════════════════════════════════════
    // SMELTER INTERACTION
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Finds the Forge Smelter block entity for the given ingredient type.
     * Checks the four horizontal positions two blocks away, one block up.
     */
    public Optional<ForgeSmelterBlockEntity> findSmelter(ForgeSmelterBlock.IngredientType type) {
        if (f_58857_ == null) return Optional.empty();

        // The checks run in the order −X, +X, −Z, +Z. If two smelters of the same type are
        // present, the first one found is the one used.
        BlockPos[] offsets = {
            f_58858_.m_7918_(-2, 1, 0),
            f_58858_.m_7918_(2, 1, 0),
            f_58858_.m_7918_(0, 1, -2),
            f_58858_.m_7918_(0, 1, 2)
        };

        for (BlockPos checkPos : offsets) {
            BlockState state = f_58857_.m_8055_(checkPos);
            // A position counts only if both the block and its block entity are Forge Smelter
            // types. A block whose entity is missing or of another class is skipped.
            if (state.m_60734_() instanceof ForgeSmelterBlock &&
                state.m_61143_(ForgeSmelterBlock.INGREDIENT_TYPE) == type) {
                if (f_58857_.m_7702_(checkPos) instanceof ForgeSmelterBlockEntity smelter) {
                    return Optional.of(smelter);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Finds all three Forge Smelters around the anvil.
     */
    public Map<ForgeSmelterBlock.IngredientType, ForgeSmelterBlockEntity> findAllSmelters() {
        // This map holds at most one smelter per type, so its size counts distinct types, not
        // blocks.
        Map<ForgeSmelterBlock.IngredientType, ForgeSmelterBlockEntity> result = new HashMap<>();

        for (ForgeSmelterBlock.IngredientType type : ForgeSmelterBlock.IngredientType.values()) {
            findSmelter(type).ifPresent(smelter -> result.put(type, smelter));
        }

        return result;
    }

    /**
     * Checks if the multiblock is valid (all 3 smelters present).
     */
    public boolean isMultiblockValid() {
        Map<ForgeSmelterBlock.IngredientType, ForgeSmelterBlockEntity> smelters = findAllSmelters();
        // Four smelters of only two types still give a size of 2, so that layout is rejected.
        return smelters.size() == 3;
    }

    /**
     * Checks if all required ingredients are present in the smelters.
     */
    public boolean hasEnoughIngredients() {
        ItemStack input = getInputItem();
        if (input.m_41619_()) return false;
        
        // Special case for Anchoring Rod: needs Starfall Core in Slot 1
        if (input.m_41720_() == ModItems.ANCHORING_ROD.get()) {
            ItemStack slot1 = inventory.getStackInSlot(1);
            // The Anchoring Rod cannot forge without the core. Without this check,
            // getVoidsteelOutput would turn the rod into an empty stack.
            if (slot1.m_41619_() || slot1.m_41720_() != ModItems.STARFALL_CORE.get()) {
                return false;
            }
        }

        Map<ForgeSmelterBlock.IngredientType, ForgeSmelterBlockEntity> smelters = findAllSmelters();
        // The gets below are dereferenced without a null check, so this size test must be what
        // guarantees all three types are present.
        if (smelters.size() != 3) return false;

        ForgeSmelterBlockEntity enderSmelter = smelters.get(ForgeSmelterBlock.IngredientType.ENDER_PEARL);
        ForgeSmelterBlockEntity abyssiumSmelter = smelters.get(ForgeSmelterBlock.IngredientType.ABYSSIUM_CRYSTAL);
        ForgeSmelterBlockEntity echoSmelter = smelters.get(ForgeSmelterBlock.IngredientType.ECHO_SHARD);

        int requiredPearls = getRequiredEnderPearls(input);
        int requiredAbyssium = getRequiredAbyssiumCrystals(input);
        int requiredEcho = getRequiredEchoShards(input);

        // A cost of 0 is met without comparing counts.
        boolean hasEnoughPearls = requiredPearls == 0 || enderSmelter.getTotalItemCount() >= requiredPearls;
        boolean hasEnoughAbyssium = requiredAbyssium == 0 || abyssiumSmelter.getTotalItemCount() >= requiredAbyssium;
        boolean hasEnoughEcho = requiredEcho == 0 || echoSmelter.getTotalItemCount() >= requiredEcho;

        return hasEnoughPearls && hasEnoughAbyssium && hasEnoughEcho;
    }

    /**
     * Checks if the anvil can start forging.
     */
    public boolean canStartForging() {
        // isForging comes first so that a running forge skips the world scan.
        return !isForging() && isMultiblockValid() && hasEnoughIngredients() && !getInputItem().m_41619_();
    }

    /**
     * Starts the forging sequence.
     */
    public void startForging() {
        startForging(null);
    }
    
    /**
     * Starts the forging sequence with player tracking (for advancements).
     */
    public void startForging(@Nullable Player player) {
        // The full check runs here again, so no ingredients are taken unless every smelter can pay
        // the whole cost.
        if (!canStartForging()) return;

        ItemStack input = getInputItem();
        // The smelters are looked up again after the check. They are the same blocks
        // canStartForging just found, since nothing changes between the two lookups.
        Map<ForgeSmelterBlock.IngredientType, ForgeSmelterBlockEntity> smelters = findAllSmelters();

        // Consume ingredients from smelters
        smelters.get(ForgeSmelterBlock.IngredientType.ENDER_PEARL).consumeItems(getRequiredEnderPearls(input));
        smelters.get(ForgeSmelterBlock.IngredientType.ABYSSIUM_CRYSTAL).consumeItems(getRequiredAbyssiumCrystals(input));
        smelters.get(ForgeSmelterBlock.IngredientType.ECHO_SHARD).consumeItems(getRequiredEchoShards(input));

        // Start forging
        maxForgingTicks = com.evlario.config.EvlaRioConfig.COMMON.forgeDurationTicks.get();
        // The countdown starts at the full duration. isForging is true only while forgingTicks is
        // above zero.
        forgingTicks = maxForgingTicks;
        
        // Store the player UUID for advancement tracking
        forgingPlayerUUID = player != null ? player.m_20148_() : null;

        // Play sound and update blocks
        if (f_58857_ != null) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(VoidAnvilBlock.FORGING, true), 3);
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0f, 0.5f);
            
            // Set active state on smelters
            for (ForgeSmelterBlockEntity smelter : smelters.values()) {
                ForgeSmelterBlock.setActive(f_58857_, smelter.m_58899_(), true);
            }
        }

        m_6596_();
    }

    // ═══════════════════════════════════════════════════════════════════════
    // TICK LOGIC
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Called every tick on the server to process forging.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, VoidAnvilBlockEntity entity) {
        if (!entity.isForging()) return;

        // The counter is decremented before it is checked, so a duration of N completes on the Nth
        // server tick.
        entity.forgingTicks--;

        // Periodic sound effects
        if (entity.forgingTicks % 20 == 0) {
            level.m_5594_(null, pos, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.3f, 1.5f);
        }

        // Check if forging is complete
        if (entity.forgingTicks <= 0) {
            entity.completeForging();
        }

        entity.m_6596_();
    }

    /**
     * Completes the forging process, producing the Voidsteel output.
     */
    private void completeForging() {
        ItemStack input = getInputItem();
        // The output must be built before slot 1 is cleared below, because the Anchoring Rod
        // result depends on the core still being in slot 1.
        ItemStack output = getVoidsteelOutput(input);

        // Preserve tag data for non-fishing-rod items
        // (fishing rod data is already copied in getVoidsteelOutput)
        if (!(input.m_41720_() instanceof EnderFishingRodItem)) {
            if (input.m_41782_()) {
                output.m_41751_(input.m_41783_().m_6426_());
            }
            // Preserve damage value
            if (input.m_41768_()) {
                output.m_41721_(input.m_41773_());
            }
        }

        // Replace input with output
        inventory.setStackInSlot(0, output);
        
        // Consume core item if used
        if (input.m_41720_() == ModItems.ANCHORING_ROD.get() && !inventory.getStackInSlot(1).m_41619_()) {
            inventory.setStackInSlot(1, ItemStack.f_41583_);
        }

        // Reset forging state
        forgingTicks = 0;
        maxForgingTicks = 0;

        // Update block state and play effects
        if (f_58857_ instanceof ServerLevel serverLevel) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(VoidAnvilBlock.FORGING, false), 3);
            
            // Play completion sounds
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0f, 1.2f);
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0f, 1.0f);

            // Deactivate smelters
            for (ForgeSmelterBlockEntity smelter : findAllSmelters().values()) {
                ForgeSmelterBlock.setActive(f_58857_, smelter.m_58899_(), false);
            }
            
            // Trigger advancements using stored player UUID
            if (forgingPlayerUUID != null) {
                // The player is resolved through this level by UUID. If that player is not found
                // here, or is not a ServerPlayer, no advancement or quest progress is recorded.
                Player player = serverLevel.m_46003_(forgingPlayerUUID);
                if (player instanceof ServerPlayer serverPlayer) {
                    EvlaRioAdvancements.recordVoidsteelForged(serverPlayer);
                    
                    // Check if it was a Voidsteel Fishing Rod upgrade
                    if (output.m_41720_() instanceof com.evlario.content.VoidsteelFishingRodItem) {
                        EvlaRioAdvancements.recordVoidsteelRodCrafted(serverPlayer);
                    }

                    // Update event quest progress for legendary item forges
                    if (output.m_41720_() == ModItems.HAMMER_OF_STARS.get()) {
                        com.evlario.util.EldermanReputationEvents.updateEventQuestProgress(
                                serverLevel, player, "evlario:forge_hammer_of_stars");
                    } else if (output.m_41720_() == ModItems.VOID_BOW_FRAME.get()) {
                        com.evlario.util.EldermanReputationEvents.updateEventQuestProgress(
                                serverLevel, player, "evlario:forge_void_bow_frame");
                    }
                }
            }
        }
        
        // Clear player tracking after completion
        forgingPlayerUUID = null;
    }

    /**
     * Determines the output item based on input.
     */
    private ItemStack getVoidsteelOutput(ItemStack input) {
        Item item = input.m_41720_();

        // Netherite to Voidsteel mapping
        if (item == Items.f_42393_) return new ItemStack(ModItems.VOIDSTEEL_SWORD.get());
        if (item == Items.f_42395_) return new ItemStack(ModItems.VOIDSTEEL_PICKAXE.get());
        if (item == Items.f_42396_) return new ItemStack(ModItems.VOIDSTEEL_AXE.get());
        if (item == Items.f_42394_) return new ItemStack(ModItems.VOIDSTEEL_SHOVEL.get());
        if (item == Items.f_42397_) return new ItemStack(ModItems.VOIDSTEEL_HOE.get());

        if (item == Items.f_42480_) return new ItemStack(ModItems.VOIDSTEEL_HELMET.get());
        if (item == Items.f_42481_) return new ItemStack(ModItems.VOIDSTEEL_CHESTPLATE.get());
        if (item == Items.f_42482_) return new ItemStack(ModItems.VOIDSTEEL_LEGGINGS.get());
        if (item == Items.f_42483_) return new ItemStack(ModItems.VOIDSTEEL_BOOTS.get());

        if (item == Items.f_42418_ && ModList.get().isLoaded("tconstruct")) {
            return new ItemStack(ModItems.VOIDSTEEL_INGOT.get());
        }

        // Forge upgrades
        if (item == ModItems.DORMANT_VOID_ANVIL.get()) return new ItemStack(ModItems.VOID_ANVIL.get());
        if (item == ModItems.DORMANT_FORGE_SMELTER.get()) return new ItemStack(ModItems.FORGE_SMELTER.get());

        // Ender Fishing Rod (non-Voidsteel) -> Voidsteel Fishing Rod
        if (item instanceof EnderFishingRodItem && !(item instanceof com.evlario.content.VoidsteelFishingRodItem)) {
            ItemStack voidsteelRod = new ItemStack(ModItems.VOIDSTEEL_FISHING_ROD.get());
            // Transfer tag data (enchantments etc.) from old rod
            if (input.m_41782_()) {
                voidsteelRod.m_41751_(input.m_41783_().m_6426_());
            }
            // Transfer durability ratio
            if (input.m_41768_()) {
                // The damage ratio is kept, not the raw value. For example, 30 of 60 gives 0.5,
                // which becomes 60 of 120 on the new rod. The cast truncates, so the fraction is
                // rounded down.
                float damageRatio = (float) input.m_41773_() / (float) input.m_41776_();
                voidsteelRod.m_41721_((int)(damageRatio * voidsteelRod.m_41776_()));
            }
            return voidsteelRod;
        }

        // Legendary items
        if (item == ModItems.ANCHORING_ROD.get()) {
            ItemStack slot1 = inventory.getStackInSlot(1);
            if (slot1.m_41720_() == ModItems.STARFALL_CORE.get()) {
                // Transmute Anchoring Rod -> Hammer of Stars
                return new ItemStack(ModItems.HAMMER_OF_STARS.get());
            }
            // This path should not be reached through startForging, because hasEnoughIngredients
            // requires the core first.
            return ItemStack.f_41583_;
        }
        // This base needs no secondary item, unlike the Anchoring Rod.
        if (item == Items.f_42411_) return new ItemStack(ModItems.VOID_BOW_FRAME.get());
        
        // Default: return empty (invalid input)
        return ItemStack.f_41583_;
    }

    /**
     * Drops all inventory contents on break.
     */
    public void dropContents(Level level, BlockPos pos) {
        // Every slot is dropped, including a core in slot 1 that was never used.
        for (int i = 0; i < inventory.getSlots(); i++) {
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), inventory.getStackInSlot(i));
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // NBT
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_(TAG_INVENTORY, inventory.serializeNBT());
        tag.m_128405_(TAG_FORGING_TICKS, forgingTicks);
        tag.m_128405_(TAG_MAX_FORGING_TICKS, maxForgingTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Without the inventory key, the current contents are kept rather than cleared.
        if (tag.m_128441_(TAG_INVENTORY)) {
            inventory.deserializeNBT(tag.m_128469_(TAG_INVENTORY));
        }
        forgingTicks = tag.m_128451_(TAG_FORGING_TICKS);
        maxForgingTicks = tag.m_128451_(TAG_MAX_FORGING_TICKS);
    }

    // ═══════════════════════════════════════════════════════════════════════
    // NETWORKING
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries the same fields as the save, so the client sees the inventory and
        // forging progress on chunk load.
        CompoundTag tag = super.m_5995_();
        tag.m_128365_(TAG_INVENTORY, inventory.serializeNBT());
        tag.m_128405_(TAG_FORGING_TICKS, forgingTicks);
        tag.m_128405_(TAG_MAX_FORGING_TICKS, maxForgingTicks);
        return tag;
    }

    // ═══════════════════════════════════════════════════════════════════════
    // FORGE CAPABILITY
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return inventoryHolder.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inventoryHolder.invalidate();
    }

    // ═══════════════════════════════════════════════════════════════════════
    // MENU PROVIDER
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.evlario.void_anvil");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new VoidAnvilMenu(containerId, playerInventory, this, this.containerData);
    }
}
