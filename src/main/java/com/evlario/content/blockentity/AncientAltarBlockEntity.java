package com.evlario.content.blockentity;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.EnderFishingRodItem;
import com.evlario.content.VoidsteelFishingRodItem;
import com.evlario.content.menu.AncientAltarMenu;
import com.evlario.content.rune.EmptyRuneItem;
import com.evlario.content.rune.Rune;
import com.evlario.content.rune.RuneHelper;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModItems;
import com.evlario.util.EvlaRioAdvancements;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block entity for the Ancient Altar.
 * 
 * Holds a single Ender Fishing Rod or empty rune. Infusion costs XP points and either
 * raises the level of a randomly selected rune on the rod by one, or turns the empty
 * rune into the item of the selected rune.
 */
public class AncientAltarBlockEntity extends BlockEntity implements MenuProvider {
    
    /**
     * These keys name the fields in saved altar data. Renaming one makes existing altars load that
     * field as false, 0 or null.
     */
    private static final String TAG_INVENTORY = "Inventory";
    private static final String TAG_INFUSING = "Infusing";
    private static final String TAG_INFUSE_TICKS = "InfuseTicks";
    private static final String TAG_INFUSION_COMPLETE = "InfusionComplete";
    private static final String TAG_SELECTED_RUNE = "SelectedRune";
    private static final String TAG_INFUSING_PLAYER = "InfusingPlayer";
    
    /**
     * Particles fire every 4 ticks, so one infusion shows 15 bursts. Progress at 30 ticks reads
     * 50.
     */
    private static final int INFUSE_DURATION = 60; // 3 seconds
    
    /** Single slot for fishing rod or rune */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
        
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Accept fishing rods and empty rune items
            return stack.m_41720_() instanceof EnderFishingRodItem ||
                   stack.m_41720_() instanceof EmptyRuneItem;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;  // Single item only
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // The item stays in place while an infusion runs.
            if (infusing) return ItemStack.f_41583_;
            return super.extractItem(slot, amount, simulate);
        }
    };
    /**
     * This capability is invalidated in invalidateCaps, so holders must not keep using it after
     * the altar goes away.
     */
    private final LazyOptional<IItemHandler> inventoryCapability = LazyOptional.of(() -> inventory);
    
    // State
    private boolean infusing = false;
    private int infuseTicks = 0;
    private boolean infusionComplete = false;
    /**
     * This stays null while an infusion result waits to be collected. serverTick fills it only
     * when infusionComplete is false.
     */
    private Rune selectedRune = null;
    private UUID infusingPlayerUUID = null;
    private final Random random = new Random();
    
    /** Container data syncer */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // The index layout must match the setter below and the count of 5 returned by the size
            // method.
            return switch (index) {
                case 0 -> infusing ? 1 : 0;
                case 1 -> infuseTicks;
                case 2 -> infusionComplete ? 1 : 0;
                // Index 3 has no setter case, so each side reports the cost from its own config.
                case 3 -> getXpCostPoints();  // XP cost in points (not levels)
                case 4 -> selectedRune != null ? selectedRune.ordinal() : -1;
                default -> 0;
            };
        }
        
        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> infusing = value != 0;
                case 1 -> infuseTicks = value;
                case 2 -> infusionComplete = value != 0;
                // The ordinal -1, or any value out of range, becomes null, meaning no rune is
                // selected.
                case 4 -> selectedRune = (value >= 0 && value < Rune.values().length) 
                    ? Rune.values()[value] : null;
            }
        }
        
        @Override
        public int m_6499_() {
            return 5;
        }
    };
    
    public AncientAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ANCIENT_ALTAR.get(), pos, state);
    }
    
    /**
     * Gets the container data for menu sync.
     */
    public ContainerData getContainerData() {
        return containerData;
    }
    
    /**
     * Server-side tick for infusion logic.
     */
    public void serverTick() {
        // Select a random rune while none is pending
        if (selectedRune == null && !infusionComplete) {
            // The rune is chosen before infusion starts so the menu can show it in advance. If
            // every config weight is zero this stays null and is retried each tick.
            selectedRune = selectRandomAltarRune();
            m_6596_();
            if (f_58857_ != null) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
        
        if (infusing) {
            infuseTicks++;
            
            // Particle effects during infusion
            if (f_58857_ instanceof ServerLevel serverLevel && infuseTicks % 4 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                    f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.0, f_58858_.m_123343_() + 0.5,
                    5, 0.3, 0.3, 0.3, 0.05);
                
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                    f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.5, f_58858_.m_123343_() + 0.5,
                    3, 0.2, 0.2, 0.2, 0.1);
            }
            
            // Check if infusion is complete
            if (infuseTicks >= INFUSE_DURATION) {
                completeInfusion();
            }
        }
    }
    
    /**
     * Client-side tick for animations.
     */
    public void clientTick() {
        // The client runs its own counter for animation and stops it at the duration. Only the
        // server completes the infusion.
        if (infusing && infuseTicks < INFUSE_DURATION) {
            infuseTicks++;
        }
    }
    
    /**
     * Starts the infusion process.
     * Handles both fishing rod infusion and rune crafting (EmptyRuneItem -> Rune).
     * 
     * @param player The player starting the infusion (for XP consumption)
     * @return true if infusion started successfully
     */
    public boolean startInfusion(Player player) {
        // A finished item must be collected before another infusion can begin.
        if (infusing || infusionComplete) return false;
        
        ItemStack stack = inventory.getStackInSlot(0);
        if (stack.m_41619_()) return false;
        
        // Check if this is a fishing rod (for infusion)
        if (stack.m_41720_() instanceof EnderFishingRodItem) {
            // Check for minimum available slots (can add at least one rune)
            int availableSlots = RuneHelper.getAvailableSlots(stack);
            // A rod with no free rune slot is refused before any XP is taken.
            if (availableSlots < 1) {
                player.m_5661_(
                    net.minecraft.network.chat.Component.m_237115_("message.evlario.altar.no_slots"),
                    true
                );
                return false;
            }
        } else if (!(stack.m_41720_() instanceof EmptyRuneItem)) {
            // Not a fishing rod or empty rune item
            return false;
        }
        
        // Check if player has enough XP POINTS (not levels) - skip check for creative players
        if (!player.m_7500_()) {
            // All checks come before the deduction, so a refused start never costs XP. Creative
            // players skip both the check and the cost.
            int xpCostPoints = getXpCostPoints();
            int playerXpPoints = getTotalExperience(player);
            if (playerXpPoints < xpCostPoints) {
                // Calculate what level they'd need to have this many points
                int levelNeeded = getLevelForXp(xpCostPoints);
                player.m_5661_(
                    net.minecraft.network.chat.Component.m_237110_("message.evlario.altar.not_enough_xp", levelNeeded),
                    true
                );
                return false;
            }
            
            // Consume the XP points from the player
            player.m_6756_(-xpCostPoints);
        }
        
        // Start infusion
        infusing = true;
        infuseTicks = 0;
        // The player is kept by UUID so completion can grant advancements. If that player is not
        // in this level then, no advancement is recorded.
        infusingPlayerUUID = player.m_20148_();
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
        
        // Play start sound
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11887_,
                SoundSource.BLOCKS, 1.0F, 0.8F);
        }
        
        return true;
    }
    
    /**
     * Gets the player's total experience points from levels and progress.
     * 
     * @param player The player
     * @return Total experience points accumulated from levels
     */
    private static int getTotalExperience(Player player) {
        int level = player.f_36078_;
        float progress = player.f_36080_;
        
        // Calculate total XP from levels using Minecraft's XP formula:
        // Level 0-16: XP = level^2 + 6*level
        // Level 17-31: XP = 2.5*level^2 - 40.5*level + 360
        // Level 32+: XP = 4.5*level^2 - 162.5*level + 2220
        int totalXp;
        // Totals at the branch edges: level 16 gives 352, level 17 gives 394, level 32 gives 1628.
        if (level <= 16) {
            totalXp = level * level + 6 * level;
        } else if (level <= 31) {
            totalXp = (int)(2.5 * level * level - 40.5 * level + 360);
        } else {
            totalXp = (int)(4.5 * level * level - 162.5 * level + 2220);
        }
        
        // Add partial progress to next level (progress * XP needed for next level)
        int xpForNextLevel = getXpForNextLevel(level);
        // The fraction is truncated. For example, level 10 at 0.5 progress gives 160 + (int)(0.5 *
        // 27) = 173.
        totalXp += (int)(progress * xpForNextLevel);
        
        return totalXp;
    }
    
    /**
     * Gets the XP needed to complete the current level (points needed to go from current level to next).
     */
    private static int getXpForNextLevel(int level) {
        // The breakpoints are one lower than in the total formula because this is the cost from
        // level to level+1. Level 15 gives 37, which equals 352 - 315.
        if (level <= 15) {
            return 2 * level + 7;
        } else if (level <= 30) {
            return 5 * level - 38;
        } else {
            return 9 * level - 158;
        }
    }
    
    /**
     * Calculates what level a player would need to have at least targetXp points.
     * This is used to show helpful messages to players who don't have enough XP.
     */
    private static int getLevelForXp(int targetXp) {
        int totalXp = 0;
        int level = 0;
        
        // This returns the smallest level whose total is at least targetXp, for example 100 gives
        // 8 (level 7 has only 91). A target of 0 or less gives 0, and the loop stops at 1000.
        while (totalXp < targetXp && level < 1000) {
            level++;
            if (level <= 16) {
                totalXp = level * level + 6 * level;
            } else if (level <= 31) {
                totalXp = (int)(2.5 * level * level - 40.5 * level + 360);
            } else {
                totalXp = (int)(4.5 * level * level - 162.5 * level + 2220);
            }
        }
        
        return level;
    }
    
    /**
     * Converts XP points to level cost using Minecraft's XP level formula.
     * 
     * @param xpPoints The XP points to convert
     * @param currentLevel The player's current level for reference
     * @return The level cost, including a fractional part
     */
    public static float calculateLevelCost(int xpPoints, int currentLevel) {
        // We need to count backwards from current level
        // Each level requires a different amount of XP
        
        int remainingXp = xpPoints;
        float levelsSpent = 0;
        int level = currentLevel;
        
        // For example, 30 points at level 10 spends 27 for one full level, then 3/25 of the next,
        // giving 1.12. A value of 0 or less returns 0. Counting stops once level drops below 0, so
        // the result is capped there.
        while (remainingXp > 0 && level >= 0) {
            int xpForThisLevel = getXpForNextLevel(level);
            
            if (remainingXp >= xpForThisLevel) {
                // We'd need to go past this level - spend full level
                remainingXp -= xpForThisLevel;
                levelsSpent += 1;
                level--;
            } else {
                // We can pay for this level with remaining XP
                // Add the fractional amount
                levelsSpent += (float)remainingXp / (float)xpForThisLevel;
                remainingXp = 0;
            }
        }
        
        return levelsSpent;
    }
    
    /**
     * Completes the infusion process.
     * Handles both fishing rod infusion and rune crafting.
     */
    private void completeInfusion() {
        // The timer is reset before the empty-slot exit. An emptied altar therefore just stops
        // infusing, and it keeps its selected rune.
        infusing = false;
        infuseTicks = 0;
        
        ItemStack stack = inventory.getStackInSlot(0);
        if (stack.m_41619_()) return;
        
        // If no rune was preselected, one is drawn now. The result can still be null when all
        // weights are zero.
        Rune rune = selectedRune != null ? selectedRune : selectRandomAltarRune();
        
        if (stack.m_41720_() instanceof EnderFishingRodItem) {
            // Fishing rod infusion - raise the selected rune by one level
            if (rune != null) {
                int currentLevel = RuneHelper.getRuneLevel(stack, rune);
                // The level is capped at the rune's maximum. If canApplyRune refuses, the rod
                // stays unchanged but the infusion still counts as complete.
                int newLevel = Math.min(currentLevel + 1, rune.getMaxLevel());
                if (RuneHelper.canApplyRune(stack, rune, newLevel)) {
                    RuneHelper.applyRune(stack, rune, newLevel);
                }
            }
        } else if (stack.m_41720_() instanceof EmptyRuneItem) {
            // Rune crafting - convert empty rune to actual rune
            if (rune != null) {
                ItemStack runeItem = getRuneItemForRune(rune);
                // Swap the empty rune for the actual rune item
                inventory.setStackInSlot(0, runeItem);
                // The actual consumed XP points were already taken when infusion started
            }
        }
        
        // Play completion sound
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11887_,
                SoundSource.BLOCKS, 1.0F, 1.5F);
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11852_,
                SoundSource.BLOCKS, 0.5F, 1.2F);
        }
        
        // Burst of particles
        if (f_58857_ instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123789_,
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.0, f_58858_.m_123343_() + 0.5,
                30, 0.5, 0.5, 0.5, 0.2);
        }
        
        // Setting complete and clearing the rune blocks both new selection in serverTick and
        // startInfusion until the item is collected.
        infusionComplete = true;
        selectedRune = null;
        
        // Check for advancement - player used the runic altar
        if (f_58857_ instanceof ServerLevel serverLevel && infusingPlayerUUID != null) {
            Player player = serverLevel.m_46003_(infusingPlayerUUID);
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                com.evlario.util.EvlaRioAdvancements.recordRunicAltarUsed(serverPlayer);
                
                // Check for max rune slots achievement on fishing rods
                if (stack.m_41720_() instanceof EnderFishingRodItem) {
                    // Here stack is the item read at the start of this method. After rune crafting
                    // the slot holds a new item, and this check only applies to rods.
                    int usedSlots = RuneHelper.getTotalUsedSlots(stack);
                    int maxSlots = RuneHelper.getMaxSlots(stack);
                    // The Voidsteel test sits inside the Ender rod branch, so it only matches
                    // items that are also EnderFishingRodItem.
                    if (usedSlots >= maxSlots) {
                        // Determine which rod type for specific advancement
                        if (stack.m_41720_() instanceof com.evlario.content.VoidsteelFishingRodItem) {
                            com.evlario.util.EvlaRioAdvancements.recordMaxVoidsteelRodSlots(serverPlayer);
                        } else {
                            com.evlario.util.EvlaRioAdvancements.recordMaxEnderRodSlots(serverPlayer);
                        }
                    }
                }
            }
        }
        
        infusingPlayerUUID = null;
        
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
    
    /**
     * Selects a random rune for the altar based on config weights.
     * 
     * @return Random rune to use, or null if all weights are 0
     */
    @Nullable
    private Rune selectRandomAltarRune() {
        // Build weighted list
        int totalWeight = 0;
        // Weights are indexed by ordinal, so both loops must walk Rune.values() in the same order.
        int[] weights = new int[Rune.values().length];
        
        for (int i = 0; i < Rune.values().length; i++) {
            Rune rune = Rune.values()[i];
            
            // Get weight from config
            int weight = getAltarWeightFromConfig(rune);
            weights[i] = weight;
            totalWeight += weight;
        }
        
        // This covers all-zero weights. Callers treat null as "no rune" and serverTick retries
        // every tick.
        if (totalWeight <= 0) return null;
        
        // Pick a random rune based on weight
        int roll = random.nextInt(totalWeight);
        int cumulative = 0;
        for (int i = 0; i < Rune.values().length; i++) {
            cumulative += weights[i];
            if (roll < cumulative) {
                return Rune.values()[i];
            }
        }
        
        return null;  // Fallback
    }
    
    /**
     * Gets altar weight for a rune from config.
     */
    private int getAltarWeightFromConfig(Rune rune) {
        // Config key names do not all match rune names, so keep this mapping intact when renaming
        // either side. The switch has no default, so a new Rune constant fails to compile until it
        // is added here.
        return switch (rune) {
            case SUBTLETY -> EvlaRioConfig.COMMON.altarRuneSubtletyWeight.get();
            case ABYSS -> EvlaRioConfig.COMMON.altarRuneAbyssalWeight.get();
            case RESONANCE -> EvlaRioConfig.COMMON.altarRuneResonanceWeight.get();
            case SWARMING -> EvlaRioConfig.COMMON.altarRuneSwarmingWeight.get();
            case LUMINANCE -> EvlaRioConfig.COMMON.altarRuneLuminanceWeight.get();
            case ENDER -> EvlaRioConfig.COMMON.altarRuneConductionWeight.get();
            case DREDGING -> EvlaRioConfig.COMMON.altarRuneSalvageWeight.get();
            case ANGLING -> EvlaRioConfig.COMMON.altarRuneAnglingWeight.get();
            case UNYIELDING -> EvlaRioConfig.COMMON.altarRuneUnyieldingWeight.get();
            case ENTROPY -> EvlaRioConfig.COMMON.altarRuneEntropyWeight.get();
        };
    }
    
    /**
     * Gets the rune item for a Rune.
     */
    private ItemStack getRuneItemForRune(Rune rune) {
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
    
    /**
     * Drops the stored item when altar is broken.
     */
    public void dropContents() {
        // This runs only where the second condition lets it through. The slot is cleared after
        // dropping so the item cannot be dropped twice.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        
        ItemStack stack = inventory.getStackInSlot(0);
        if (!stack.m_41619_()) {
            Containers.m_18992_(f_58857_, 
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.0, f_58858_.m_123343_() + 0.5, 
                stack);
            inventory.setStackInSlot(0, ItemStack.f_41583_);
        }
    }
    
    /**
     * Returns the infused item to the player if the infusion is complete.
     * 
     * @param player The player interacting with the altar
     * @return true if an item was collected, false otherwise
     */
    public boolean collectInfusedItem(Player player) {
        if (!infusionComplete || f_58857_ == null) return false;
        
        ItemStack stack = inventory.getStackInSlot(0);
        if (stack.m_41619_()) return false;
        
        // Give item to player
        ItemStack copy = stack.m_41777_();
        // The copy is handed out before the slot is cleared. If the inventory cannot take it, it
        // drops at the player's position instead.
        if (!player.m_150109_().m_36054_(copy)) {
            Containers.m_18992_(f_58857_,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                copy);
        }
        
        // Clear altar state
        inventory.setStackInSlot(0, ItemStack.f_41583_);
        // Clearing this lets serverTick pick a fresh rune for the next use.
        infusionComplete = false;
        
        // Play collection sounds
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12019_,
            SoundSource.BLOCKS, 1.0F, 1.0F);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12442_,
            SoundSource.BLOCKS, 1.0F, 0.8F);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11689_.m_203334_(),
            SoundSource.BLOCKS, 0.5F, 1.5F);
        
        // Collection particles
        if (f_58857_ instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123762_,
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5,
                20, 0.4, 0.3, 0.4, 0.02);
            serverLevel.m_8767_(ParticleTypes.f_123760_,
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5,
                15, 0.3, 0.3, 0.3, 0.5);
        }
        
        // Set block back to void stone
        f_58857_.m_7731_(f_58858_, com.evlario.registry.ModBlocks.VOID_STONE.get().m_49966_(), 3);
        // The altar was replaced with void stone above, so each altar gives a single infusion.
        return true;
    }
    
    // Getters
    
    public ItemStackHandler getInventory() { return inventory; }
    public boolean isInfusing() { return infusing; }
    public boolean isInfusionComplete() { return infusionComplete; }
    /**
     * Example: 45 of 60 ticks gives 75. The result is 0 whenever no infusion is running.
     */
    public int getInfuseProgress() { return infusing ? (int) (infuseTicks / (float) INFUSE_DURATION * 100) : 0; }
    /**
     * The cost is read from config on every call, so a config change affects the next infusion and
     * the menu display.
     */
    public static int getXpCostPoints() { return EvlaRioConfig.COMMON.altarInfusionXpCost.get(); }
    
    /**
     * Gets the selected rune for display.
     * 
     * @return The rune that will be added, or null if none selected
     */
    @Nullable
    public Rune getSelectedRune() {
        return selectedRune;
    }
    
    // Serialization
    
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_(TAG_INVENTORY, inventory.serializeNBT());
        tag.m_128379_(TAG_INFUSING, infusing);
        tag.m_128405_(TAG_INFUSE_TICKS, infuseTicks);
        tag.m_128379_(TAG_INFUSION_COMPLETE, infusionComplete);
        // This is written only when set. On load a missing key resets the rune to null, so a stale
        // value cannot persist.
        if (selectedRune != null) {
            tag.m_128359_(TAG_SELECTED_RUNE, selectedRune.getId());
        }
        if (infusingPlayerUUID != null) {
            tag.m_128362_(TAG_INFUSING_PLAYER, infusingPlayerUUID);
        }
    }
    
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_(TAG_INVENTORY)) {
            inventory.deserializeNBT(tag.m_128469_(TAG_INVENTORY));
        }
        // Missing keys read as false or 0, so older saves load as an idle altar.
        infusing = tag.m_128471_(TAG_INFUSING);
        infuseTicks = tag.m_128451_(TAG_INFUSE_TICKS);
        infusionComplete = tag.m_128471_(TAG_INFUSION_COMPLETE);
        if (tag.m_128441_(TAG_SELECTED_RUNE)) {
            selectedRune = Rune.fromId(tag.m_128461_(TAG_SELECTED_RUNE));
        } else {
            selectedRune = null;
        }
        if (tag.m_128403_(TAG_INFUSING_PLAYER)) {
            infusingPlayerUUID = tag.m_128342_(TAG_INFUSING_PLAYER);
        } else {
            infusingPlayerUUID = null;
        }
    }
    
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The tag gets the same fields written for saving, inventory included.
        m_183515_(tag);
        return tag;
    }
    
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
    
    // Capabilities
    
    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return inventoryCapability.cast();
        }
        return super.getCapability(cap, side);
    }
    
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating lets holders of the item handler see that it is no longer valid.
        inventoryCapability.invalidate();
    }
    
    // MenuProvider
    
    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.evlario.ancient_altar");
    }
    
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new AncientAltarMenu(containerId, playerInventory, this, containerData);
    }
}
