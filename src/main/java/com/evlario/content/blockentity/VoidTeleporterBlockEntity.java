package com.evlario.content.blockentity;

import com.evlario.config.EvlaRioConfig;
import com.evlario.content.block.VoidTeleporterControllerBlock;
import com.evlario.content.block.VoidTeleporterPortalBlock;
import com.evlario.content.menu.VoidTeleporterMenu;
import com.evlario.data.TeleporterEntry;
import com.evlario.data.VoidTeleporterSavedData;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModParticles;
import com.evlario.registry.ModSounds;
import com.evlario.util.EvlaRioAdvancements;
import com.evlario.util.TeleportUtil;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Block entity for the Void Teleporter.
 * Manages portal state, charge, teleportation, and gem consumption.
 */
public class VoidTeleporterBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The two UUID maps below are static, so cooldowns and immunity are shared by every teleporter
     * in every level. End times are absolute game ticks, compared with the game time of whatever
     * level the entity is in when checked.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    
    // Per-player cooldown tracking (for passengers and players)
    // Key: player UUID, Value: game time when cooldown ends
    private static final Map<UUID, Long> PLAYER_COOLDOWNS = new HashMap<>();
    
    // Teleport immunity tracking - prevent chain teleportation
    // Key: entity UUID, Value: game time when immunity ends
    private static final int TELEPORT_IMMUNITY_TICKS = 20; // 1 second immunity after being teleported
    private static final Map<UUID, Long> TELEPORT_IMMUNITY = new HashMap<>();

    // NBT keys
    private static final String TAG_NAME = "TeleporterName";
    private static final String TAG_OWNER_UUID = "OwnerUUID";
    private static final String TAG_OWNER_NAME = "OwnerName";
    private static final String TAG_IS_PUBLIC = "IsPublic";
    private static final String TAG_CHARGE = "Charge";
    private static final String TAG_ACTIVE = "Active";
    private static final String TAG_DEST_X = "DestX";
    private static final String TAG_DEST_Y = "DestY";
    private static final String TAG_DEST_Z = "DestZ";
    private static final String TAG_DEST_NAME = "DestName";
    private static final String TAG_ICON = "Icon";
    private static final String TAG_INVENTORY = "Inventory";

    // Maximum character length for name input
    public static final int MAX_NAME_LENGTH = 32;
    
    // Teleporter name (player-assignable)
    private String teleporterName = "";
    
    // Owner tracking
    private UUID ownerUUID = null;
    private String ownerName = ""; // Cached for display
    private boolean isPublic = false;
    
    // Portal state
    private int charge = 0;
    private boolean isActive = false; // True when actively teleporting
    private BlockPos selectedDestination = null;
    private String destinationName = ""; // Cached destination name for display
    private long activatedAtGameTime = 0L;
    
    // Icon displayed in UI (optional, player-customizable)
    private ItemStack icon = ItemStack.EMPTY;
    
    // Auto-repower system constants and fields
    private static final int REPOWER_DELAY_TICKS = 10; // 0.5 seconds delay
    private BlockPos pendingDestination = null; // Destination waiting for auto-repower
    private int repowerCountdown = 0; // Countdown timer for auto-repower
    
    // Temporary portal shown when receiving teleports
    private static final int TEMPORARY_PORTAL_DURATION = 40; // 2 seconds (40 ticks)
    private int temporaryPortalTicks = 0; // Countdown until the temporary portal is removed

    // Inventory for gem feeding
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            // Flag 3 pushes the new slot content to clients through the update tag.
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Insertion through the item capability is limited to charged ender gems as well.
            return stack.getItem() == ModItems.CHARGED_ENDER_GEM.get();
        }
    };

    private final LazyOptional<IItemHandler> inventoryHolder = LazyOptional.of(() -> inventory);

    // Container data for GUI syncing
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int get(int index) {
            // Slot order is shared with the menu: 0 charge, 1 max charge, 2 active, 3 public, with
            // booleans sent as 0 or 1.
            return switch (index) {
                case 0 -> charge;
                case 1 -> getMaxCharge();
                case 2 -> isActive ? 1 : 0;
                case 3 -> isPublic ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Index 1 has no setter because max charge always comes from config.
            switch (index) {
                case 0 -> charge = value;
                case 2 -> isActive = value != 0;
                case 3 -> isPublic = value != 0;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    private static final int FRAME_SIZE = 5;

    public VoidTeleporterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VOID_TELEPORTER.get(), pos, state);
    }

    // ------------------------------------------------------------------------------------------
    // Teleporter Name Management
    // ------------------------------------------------------------------------------------------

    /**
     * Returns the player-assigned name for this teleporter.
     */
    public String getTeleporterName() {
        return teleporterName;
    }

    /**
     * Sets the teleporter name. Truncates to MAX_NAME_LENGTH if needed.
     */
    public void setTeleporterName(String name) {
        // Length is counted in UTF-16 chars, so a 40-char name keeps its first 32.
        this.teleporterName = name.length() > MAX_NAME_LENGTH 
            ? name.substring(0, MAX_NAME_LENGTH) 
            : name;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
        updateRegistry();
    }

    // ------------------------------------------------------------------------------------------
    // Owner Management
    // ------------------------------------------------------------------------------------------

    /**
     * Returns the UUID of the player who owns this teleporter.
     */
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /**
     * Returns the cached owner name.
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Sets the owner of this teleporter.
     */
    public void setOwner(Player player) {
        this.ownerUUID = player.getUUID();
        this.ownerName = player.getName().getString();
        setChanged();
        updateRegistry();
    }

    /**
     * Returns whether this teleporter is public (accessible by all players).
     */
    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Sets the public/private status of this teleporter.
     */
    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
        updateRegistry();
    }

    // ------------------------------------------------------------------------------------------
    // Charge Management
    // ------------------------------------------------------------------------------------------

    /**
     * Returns the current charge level.
     */
    public int getCharge() {
        return charge;
    }

    /**
     * Returns the maximum charge capacity.
     */
    public int getMaxCharge() {
        return EvlaRioConfig.COMMON.voidTeleporterMaxCharge.get();
    }

    /**
     * Returns whether the portal is currently active.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Gets the selected destination position.
     */
    public BlockPos getSelectedDestination() {
        return selectedDestination;
    }

    /**
     * Gets the cached destination name.
     */
    public String getDestinationName() {
        return destinationName;
    }
    
    /**
     * Gets the custom icon for this teleporter.
     * Empty stack if no custom icon is set.
     */
    public ItemStack getIcon() {
        return icon;
    }
    
    /**
     * Sets a custom icon for this teleporter.
     * Only ONE item from the stack is stored (copy with count = 1).
     * Pass empty stack to remove the icon.
     */
    public void setIcon(ItemStack stack) {
        this.icon = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
        setChanged();
        updateRegistry();
        
        // Update client for immediate UI sync
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Gets the inventory handler.
     */
    public ItemStackHandler getInventory() {
        return inventory;
    }

    /**
     * Gets the container data for GUI syncing.
     */
    public ContainerData getContainerData() {
        return containerData;
    }

    /**
     * Adds charge to the portal, capped at maximum.
     */
    public void addCharge(int amount) {
        int maxCharge = getMaxCharge();
        // With a non-negative amount, this also brings charge down to the maximum if the
        // configured maximum was lowered below the stored value.
        this.charge = Math.min(this.charge + amount, maxCharge);
        setChanged();
        updateRegistry();
    }

    /**
     * Consumes charge from the portal.
     * @return true if enough charge was available
     */
    public boolean consumeCharge(int amount) {
        // On failure, charge and the registry are left untouched.
        if (this.charge >= amount) {
            this.charge -= amount;
            setChanged();
            updateRegistry();
            return true;
        }
        return false;
    }

    /**
     * Converts gems in the inventory slot into charge, as far as capacity allows.
     */
    public void processGems() {
        ItemStack gemStack = inventory.getStackInSlot(0);
        if (gemStack.isEmpty() || gemStack.getItem() != ModItems.CHARGED_ENDER_GEM.get()) {
            return;
        }

        int chargePerGem = EvlaRioConfig.COMMON.voidTeleporterGemCharge.get();
        int maxCharge = getMaxCharge();
        int spaceAvailable = maxCharge - charge;
        // Only whole gems are used. With max 1000, charge 850 and 100 per gem, space is 150 and
        // one gem is used, leaving 50 unfilled until charge is spent. The division relies on
        // voidTeleporterGemCharge being positive.
        int gemsToConsume = Math.min(gemStack.getCount(), spaceAvailable / chargePerGem);

        if (gemsToConsume > 0) {
            gemStack.shrink(gemsToConsume);
            addCharge(gemsToConsume * chargePerGem);
            
            if (level != null) {
                level.playSound(null, worldPosition, SoundEvents.RESPAWN_ANCHOR_CHARGE, 
                    SoundSource.BLOCKS, 0.5f, 1.2f);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Cost Calculation
    // ------------------------------------------------------------------------------------------

    /**
     * Calculates the charge cost to teleport from source to destination:
     * Cost = Base + ceil(PerBlock × distance ^ Exponent)
     */
    public static int calculateTeleportCost(BlockPos source, BlockPos destination) {
        double distance = Math.sqrt(source.distSqr(destination));
        int baseCost = EvlaRioConfig.COMMON.voidTeleporterBaseCost.get();
        double distanceScaleFactor = EvlaRioConfig.COMMON.voidTeleporterPerBlockCost.get();
        double distanceExponent = EvlaRioConfig.COMMON.voidTeleporterDistanceExponent.get();
        // Example: base 10, per-block 0.5, exponent 1.5 and a distance of 100 give 10 + ceil(0.5 ×
        // 1000) = 510. The distance is the straight line between the two block positions, height
        // included.
        return baseCost + (int) Math.ceil(distanceScaleFactor * Math.pow(distance, distanceExponent));
    }
    
    /**
     * Gets the cost to teleport to the given destination.
     */
    public int getTeleportCostTo(BlockPos destination) {
        return calculateTeleportCost(worldPosition, destination);
    }
    
    /**
     * Checks if the portal has enough charge to teleport to the given destination.
     */
    public boolean canAffordTeleportTo(BlockPos destination) {
        // This only compares charge with cost; whether the destination is registered is checked in
        // canActivate.
        return charge >= getTeleportCostTo(destination);
    }

    // ------------------------------------------------------------------------------------------
    // Destination Selection
    // ------------------------------------------------------------------------------------------

    /**
     * Selects a destination and caches its name from the registry.
     */
    public void selectDestination(BlockPos destination) {
        this.selectedDestination = destination;
        if (level instanceof ServerLevel serverLevel && destination != null) {
            VoidTeleporterSavedData data = VoidTeleporterSavedData.get(serverLevel);
            // When the destination is not in the registry, destinationName keeps whatever it held
            // before.
            data.get(destination).ifPresent(entry -> this.destinationName = entry.name());
        }
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Clears the selected destination.
     */
    public void clearDestination() {
        this.selectedDestination = null;
        this.destinationName = "";
        this.isActive = false;
        setChanged();
    }

    /**
     * Checks if a registered destination is selected and the portal has enough charge to reach it.
     */
    public boolean canActivate() {
        if (selectedDestination == null) {
            return false;
        }
        if (!canAffordTeleportTo(selectedDestination)) {
            return false;
        }
        if (level != null && !level.isClientSide) {
            VoidTeleporterSavedData data = VoidTeleporterSavedData.get((ServerLevel) level);
            // Without a server level the registry cannot be read, so on the client this always
            // returns false.
            return data.exists(selectedDestination);
        }
        return false;
    }

    /**
     * Activates the portal for teleportation.
     */
    public void activate() {
        if (!canActivate()) {
            return;
        }
        this.isActive = true;
        // This stays 0 without a level, which serverTick reads as no timeout.
        this.activatedAtGameTime = level != null ? level.getGameTime() : 0;
        setChanged();
        
        if (level != null && !level.isClientSide) {
            spawnPortalBlocks();
            level.playSound(null, worldPosition, SoundEvents.END_PORTAL_SPAWN, 
                SoundSource.BLOCKS, 0.5f, 1.0f);
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }
    
    /**
     * Changes the destination while the portal is active.
     * The portal will deactivate and then start a delayed auto-repower countdown.
     * @param newDestination The new destination to teleport to
     */
    public void changeDestination(BlockPos newDestination) {
        // Deactivate the current portal
        if (isActive) {
            // deactivate clears selectedDestination, so the new one is held in pendingDestination
            // and applied by serverTick after REPOWER_DELAY_TICKS.
            deactivate();
            
            // Store the new destination and start the auto-repower countdown
            this.pendingDestination = newDestination;
            this.repowerCountdown = REPOWER_DELAY_TICKS;
            
            // Play a subtle sound to indicate the warmup phase
            if (level != null) {
                level.playSound(null, worldPosition, SoundEvents.BEACON_DEACTIVATE, 
                    SoundSource.BLOCKS, 0.5f, 1.2f);
            }
        } else {
            // If not active, just select the destination and try to activate
            selectDestination(newDestination);
            if (canActivate()) {
                activate();
            }
        }
    }

    /**
     * Deactivates the portal.
     */
    public void deactivate() {
        this.isActive = false;
        // Clearing the selection here means any later activation needs a new selectDestination
        // call.
        this.selectedDestination = null;
        this.destinationName = "";
        this.activatedAtGameTime = 0;
        setChanged();
        
        if (level != null && !level.isClientSide) {
            clearPortalBlocks();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Spawns the 3x3 portal blocks when activated.
     */
    private void spawnPortalBlocks() {
        if (level == null || level.isClientSide) {
            return;
        }

        Direction.Axis axis = getPortalAxis();
        // For an X-axis controller the portal spreads east–west, for any other axis north–south.
        Direction spread = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction up = Direction.UP;

        // Starting two blocks back along the width and stepping h = 1..3 gives offsets -1, 0 and
        // +1 from the controller, and v = 1..3 gives the three rows above it. For a controller at
        // (10, 64, 20) on the X axis, the portal fills x 9..11, y 65..67, z 20.
        BlockPos corner = worldPosition.relative(spread, -2);
        
        for (int h = 1; h < 4; h++) {
            for (int v = 1; v < 4; v++) {
                BlockPos pos = corner.relative(spread, h).relative(up, v);
                
                BlockState existing = level.getBlockState(pos);
                // Only air is replaced, so anything already standing in the opening stays and
                // leaves a gap in the portal.
                if (existing.isAir()) {
                    level.setBlock(pos, 
                        ModBlocks.VOID_TELEPORTER_PORTAL.get().defaultBlockState()
                            .setValue(VoidTeleporterPortalBlock.AXIS, axis),
                        3);
                }
            }
        }
    }

    /**
     * Clears the portal blocks when deactivated.
     */
    private void clearPortalBlocks() {
        if (level == null || level.isClientSide) {
            return;
        }

        Direction.Axis axis = getPortalAxis();
        Direction spread = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction up = Direction.UP;

        BlockPos corner = worldPosition.relative(spread, -2);
        
        for (int h = 1; h < 4; h++) {
            for (int v = 1; v < 4; v++) {
                BlockPos pos = corner.relative(spread, h).relative(up, v);
                
                BlockState existing = level.getBlockState(pos);
                // Only portal blocks are removed, so blocks placed in the opening are kept. Flag 2
                // sends the change to clients without neighbour updates, unlike the flag 3 used
                // when spawning.
                if (existing.getBlock() instanceof VoidTeleporterPortalBlock) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }
    }
    
    /**
     * Briefly shows the portal blocks when this teleporter receives an incoming teleport.
     */
    public void spawnTemporaryPortalEffect() {
        if (level == null || level.isClientSide) {
            return;
        }
        
        // If portal is NOT permanently active, show a temporary portal
        if (!isActive) {
            spawnPortalBlocks();
            // serverTick counts this down and removes the portal blocks when it reaches 0.
            temporaryPortalTicks = TEMPORARY_PORTAL_DURATION;
        }
        // If portal IS active, it already has permanent portal blocks - no need to spawn more
    }

    // ------------------------------------------------------------------------------------------
    // Teleportation System
    // ------------------------------------------------------------------------------------------

    /**
     * Checks if an entity has teleport immunity (recently teleported).
     */
    public static boolean hasTeleportImmunity(Entity entity) {
        Long immunityEnd = TELEPORT_IMMUNITY.get(entity.getUUID());
        if (immunityEnd == null) {
            return false;
        }
        // Checked against the entity's current level time, matching how immunity was set.
        return entity.level().getGameTime() < immunityEnd;
    }
    
    /**
     * Sets teleport immunity for an entity after being teleported.
     * Prevents chain teleportation through multiple portals.
     */
    private static void setTeleportImmunity(Entity entity, Level level) {
        TELEPORT_IMMUNITY.put(entity.getUUID(), level.getGameTime() + TELEPORT_IMMUNITY_TICKS);
    }
    
    /**
     * Checks if a player is currently on teleporter cooldown.
     */
    public static boolean isOnCooldown(Player player) {
        Long cooldownEnd = PLAYER_COOLDOWNS.get(player.getUUID());
        if (cooldownEnd == null) {
            return false;
        }
        return player.level().getGameTime() < cooldownEnd;
    }
    
    /**
     * Gets the remaining cooldown time for a player in ticks.
     * Returns 0 if not on cooldown.
     */
    public static long getRemainingCooldown(Player player) {
        Long cooldownEnd = PLAYER_COOLDOWNS.get(player.getUUID());
        if (cooldownEnd == null) {
            return 0;
        }
        long remaining = cooldownEnd - player.level().getGameTime();
        return Math.max(0, remaining);
    }
    
    /**
     * Sets the cooldown for a player after teleportation.
     */
    private static void setCooldown(Player player, Level level) {
        int cooldownTicks = EvlaRioConfig.COMMON.voidTeleporterCooldownTicks.get();
        // A cooldown of 0 or less writes nothing, so isOnCooldown stays false.
        if (cooldownTicks > 0) {
            PLAYER_COOLDOWNS.put(player.getUUID(), level.getGameTime() + cooldownTicks);
        }
    }
    
    /**
     * Checks if an entity is allowed to teleport through the teleporter portal.
     * Players are always allowed.
     * Mobs are only allowed if they have player passengers or are named.
     * 
     * @param entity The entity to check
     * @return true if the entity can teleport, false if they should be blocked
     */
    private boolean canEntityTeleport(Entity entity) {
        // Players can always teleport
        if (entity instanceof Player) {
            return true;
        }
        
        // Mobs are allowed to teleport if they have player passengers
        if (entity.isVehicle()) {
            // A mount qualifies when any rider is a player; otherwise only a custom name lets a
            // non-player through.
            for (Entity passenger : entity.getPassengers()) {
                if (passenger instanceof Player) {
                    return true; // Allow mount to teleport if they have a player passenger
                }
            }
        }
        
        // Allow mobs with custom names to teleport
        return entity.hasCustomName();
    }
    
    /**
     * Teleports an entity to the destination.
     * Only players, named mobs and mounts with player passengers are teleported.
     * Applies teleport immunity to prevent chain teleportation.
     */
    public void teleportEntity(Entity entity) {
        // Every check that can turn an entity away runs before consumeCharge, so refused, immune
        // or cooling-down entities cost no charge.
        if (!isActive || selectedDestination == null || level == null || level.isClientSide) {
            return;
        }

        // Check if can entity teleport (player or named mob)
        if (!canEntityTeleport(entity)) {
            return;
        }
        
        // Check teleport immunity to prevent chain teleportation
        if (hasTeleportImmunity(entity)) {
            return;
        }
        
        // Check cooldown for players
        if (entity instanceof Player player && isOnCooldown(player)) {
            long remainingTicks = getRemainingCooldown(player);
            // Converts ticks at 20 per second, shown with one decimal.
            double remainingSeconds = remainingTicks / 20.0;
            player.displayClientMessage(
                    Component.translatable("message.evlario.teleporter.cooldown", 
                            String.format("%.1f", remainingSeconds)),
                    true
            );
            return;
        }

        if (!VoidTeleporterSavedData.get((ServerLevel) level).exists(selectedDestination)) {
            return;
        }

        // Calculate and consume cost
        int cost = getTeleportCostTo(selectedDestination);
        // Insufficient charge shuts the portal and ejects every entity in the portal box, not just
        // this one.
        if (!consumeCharge(cost)) {
            deactivate();
            ejectEntitiesFromPortal();
            return;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        VoidTeleporterSavedData data = VoidTeleporterSavedData.get(serverLevel);
        
        // Store source position for spawn particles
        Vec3 sourcePos = entity.position();
        Direction.Axis sourceAxis = getPortalAxis();
        
        // How far along the portal's width the entity entered, relative to its center
        double relativeOffset = calculateRelativePortalOffset(entity, sourceAxis);
        
        // Charge has already been taken at this point. If the destination has left the registry
        // since it was selected, nothing in this block runs and nobody moves.
        data.get(selectedDestination).ifPresent(destEntry -> {
            BlockPos destPos = destEntry.position();
            
            // Get the destination portal's axis
            Direction.Axis destAxis = getDestinationPortalAxis(serverLevel, destPos);
            
            // Use block center coordinates with vertical offset
            double destX = destPos.getX() + 0.5;
            // Arrival is centred on the destination controller block and 2.5 above it, so a
            // controller at y = 64 puts the entity's feet at y = 66.5.
            double destY = destPos.getY() + 2.5;
            double destZ = destPos.getZ() + 0.5;
            
            // Keep the same position along the destination portal's width
            if (destAxis == Direction.Axis.X) {
                // The offset is applied along the destination's width, whatever the source axis
                // was. A sideways entry is therefore kept when going from an X-axis portal to a
                // Z-axis one.
                destX += relativeOffset;
            } else {
                destZ += relativeOffset;
            }
            
            Vec3 destination = new Vec3(destX, destY, destZ);
            
            // Play teleportation sounds at source
            serverLevel.playSound(null, sourcePos.x, sourcePos.y, sourcePos.z,
                ModSounds.TELEPORTER_ENTER.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
            
            serverLevel.playSound(null, sourcePos.x, sourcePos.y, sourcePos.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 1.0F);
            
            // Spawn particles at source
            spawnTeleportParticles(serverLevel, sourcePos);
            
            // Teleport entity by changing their position
            if (entity instanceof LivingEntity livingEntity) {
                // Immunity is set after the move and is shared by all teleporters, so an active
                // portal at the arrival point cannot send the entity straight back within 20
                // ticks.
                TeleportUtil.teleportEntity(serverLevel, livingEntity, destination);
            } else {
                entity.teleportTo(destX, destY, destZ);
            }
            
            // Set immunity to prevent chain teleportation
            setTeleportImmunity(entity, level);
            
            // Briefly show the portal at the destination if it's not permanently active
            BlockEntity destBE = serverLevel.getBlockEntity(destPos);
            if (destBE instanceof VoidTeleporterBlockEntity destTeleporter) {
                destTeleporter.spawnTemporaryPortalEffect();
            }
            
            // Play sounds and spawn particles at destination
            serverLevel.playSound(null, destX, destY, destZ,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.2F);
            
            spawnTeleportParticles(serverLevel, destination);
            
            // Only server players get a cooldown and a message; mobs and vehicles are limited by
            // immunity alone.
            if (entity instanceof ServerPlayer player) {
                // Set cooldown after teleportation
                setCooldown(player, level);
                
                player.displayClientMessage(
                    Component.translatable("message.evlario.teleporter.teleported", destEntry.name()), 
                    true
                );
            }
        });

        // Deactivate once charge runs out
        if (charge <= 0) {
            // Deactivating here clears isActive, so the ejecting check in serverTick does not run
            // for this case.
            deactivate();
        }
    }
    
    /**
     * Teleports an entity and all their passengers to the destination.
     * Passengers are dismounted, the vehicle is teleported, then passengers are teleported and remounted.
     * Applies teleport immunity to prevent chain teleportation through multiple portals.
     * Vehicles without player passengers are blocked unless they are named.
     */
    public void teleportEntityWithPassengers(Entity vehicle) {
        // The same guards as teleportEntity run before any charge is spent.
        if (level == null || level.isClientSide || selectedDestination == null) {
            return;
        }
        
        if (!isActive) {
            return;
        }
        
        // Check teleport immunity to prevent chain teleportation
        if (hasTeleportImmunity(vehicle)) {
            return;
        }
        
        // Check if vehicle is a mob without player passengers
        List<Entity> passengers = vehicle.getPassengers();
        // Non-player riders never make a vehicle eligible. A vehicle with no player rider still
        // passes if it has a custom name.
        boolean hasPlayerPassenger = passengers.stream().anyMatch(p -> p instanceof Player);
        
        // Block mobs without player passengers
        if (!hasPlayerPassenger && !canEntityTeleport(vehicle)) {
            return;
        }
        
        // Check cooldown for any player passengers
        for (Entity passenger : passengers) {
            // One player rider still on cooldown stops the whole group, and only that rider is
            // told.
            if (passenger instanceof Player player && isOnCooldown(player)) {
                long remainingTicks = getRemainingCooldown(player);
                double remainingSeconds = remainingTicks / 20.0;
                player.displayClientMessage(
                        Component.translatable("message.evlario.teleporter.cooldown", 
                                String.format("%.1f", remainingSeconds)),
                        true
                );
                return;
            }
        }
        
        if (!VoidTeleporterSavedData.get((ServerLevel) level).exists(selectedDestination)) {
            return;
        }

        // Calculate and consume cost
        int cost = getTeleportCostTo(selectedDestination);
        if (!consumeCharge(cost)) {
            deactivate();
            ejectEntitiesFromPortal();
            return;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        VoidTeleporterSavedData data = VoidTeleporterSavedData.get(serverLevel);
        
        // Store source position for spawn particles
        Vec3 sourcePos = vehicle.position();
        Direction.Axis sourceAxis = getPortalAxis();
        
        // How far along the portal's width the vehicle entered, relative to its center
        double relativeOffset = calculateRelativePortalOffset(vehicle, sourceAxis);
        
        data.get(selectedDestination).ifPresent(destEntry -> {
            BlockPos destPos = destEntry.position();
            
            // Get the destination portal's axis
            Direction.Axis destAxis = getDestinationPortalAxis(serverLevel, destPos);
            
            // Calculate base destination with vertical offset
            double destX = destPos.getX() + 0.5;
            double destY = destPos.getY() + 2.5;
            double destZ = destPos.getZ() + 0.5;
            
            // Apply relative offset based on portal orientation
            if (destAxis == Direction.Axis.X) {
                destX += relativeOffset;
            } else {
                destZ += relativeOffset;
            }
            
            Vec3 destination = new Vec3(destX, destY, destZ);
            
            // Play sounds and spawn particles at source
            serverLevel.playSound(null, sourcePos.x, sourcePos.y, sourcePos.z,
                ModSounds.TELEPORTER_ENTER.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
            
            serverLevel.playSound(null, sourcePos.x, sourcePos.y, sourcePos.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 1.0F);
            
            spawnTeleportParticles(serverLevel, sourcePos);
            
            // Step 1: Detach all passengers from the vehicle
            List<Entity> passengersCopy = new ArrayList<>(passengers);
            // Detaching walks a copy, so stopRiding changing the vehicle's riders does not disturb
            // the loop.
            for (Entity passenger : passengersCopy) {
                passenger.stopRiding();
            }
            
            // Step 2: Teleport the vehicle to the destination
            vehicle.teleportTo(destX, destY, destZ);
            
            // Set immunity to prevent chain teleportation
            setTeleportImmunity(vehicle, level);
            
            // Step 3: Teleport passengers to the destination and re-attach them to the vehicle
            for (Entity passenger : passengers) {
                // Riders move after the vehicle and are remounted with force = true so the remount
                // is not refused. The vehicle itself always uses teleportTo, even when it is a
                // LivingEntity.
                if (passenger instanceof LivingEntity livingPassenger) {
                    TeleportUtil.teleportEntity(serverLevel, livingPassenger, destination);
                } else {
                    passenger.teleportTo(destX, destY, destZ);
                }
                
                // Set immunity to prevent chain teleportation
                setTeleportImmunity(passenger, level);
                
                // Reattach passenger to vehicle
                passenger.startRiding(vehicle, true);
                
                // Only player riders get a cooldown; other riders travel with the vehicle without
                // their own eligibility, immunity or cooldown checks.
                if (passenger instanceof ServerPlayer player) {
                    setCooldown(player, level);
                    player.displayClientMessage(
                        Component.translatable("message.evlario.teleporter.teleported", destEntry.name()), 
                        true
                    );
                }
            }
            
            // Briefly show the portal at the destination if it's not permanently active
            BlockEntity destBE = serverLevel.getBlockEntity(destPos);
            if (destBE instanceof VoidTeleporterBlockEntity destTeleporter) {
                destTeleporter.spawnTemporaryPortalEffect();
            }
            
            // Play sounds and spawn particles at destination
            serverLevel.playSound(null, destX, destY, destZ,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.2F);
            
            spawnTeleportParticles(serverLevel, destination);
        });

        // Deactivate once charge runs out
        if (charge <= 0) {
            deactivate();
        }
    }
    
    /**
     * Calculates the offset of an entity from the portal center along the portal's width
     * (X coordinate for X-axis portals, Z coordinate otherwise).
     * 
     * @param entity The entity to calculate offset for
     * @param axis The portal's orientation axis
     * @return The relative offset to apply at the destination portal
     */
    private double calculateRelativePortalOffset(Entity entity, Direction.Axis axis) {
        double entityPos;
        double portalCenter;
        
        // Example: an X-axis controller at x = 100 has its centre at 100.5, so an entity at x =
        // 101.2 gets 0.7. Anything beyond ±1.5 is clamped to ±1.5.
        if (axis == Direction.Axis.X) {
            entityPos = entity.getX();
            portalCenter = worldPosition.getX() + 0.5;
        } else {
            entityPos = entity.getZ();
            portalCenter = worldPosition.getZ() + 0.5;
        }
        
        // Calculate offset from portal center
        double offset = entityPos - portalCenter;
        
        // Clamp offset to reasonable bounds (3x3 portal = ±1.5 blocks)
        return Math.max(-1.5, Math.min(1.5, offset));
    }
    
    /**
     * Gets the axis orientation of a destination's portal.
     * 
     * @param level The level to check in
     * @param destPos The destination position
     * @return The axis of the destination portal (defaults to X if not found)
     */
    private Direction.Axis getDestinationPortalAxis(ServerLevel level, BlockPos destPos) {
        BlockState destState = level.getBlockState(destPos);
        if (destState.getBlock() instanceof VoidTeleporterControllerBlock) {
            // A destination that is no longer a controller block is treated as an X-axis portal.
            return destState.getValue(VoidTeleporterControllerBlock.AXIS);
        }
        // Default to X-axis portal if not found
        return Direction.Axis.X;
    }

    /**
     * Spawns teleportation particles.
     * Creates a small swirling portal effect at the spawn location.
     */
    private void spawnTeleportParticles(ServerLevel level, Vec3 pos) {
        // Create a small swirling portal effect at the spawn location
        for (int i = 0; i < 32; i++) {
            // 32 particles make one full turn, widening from radius 0.5 to about 0.98 and rising
            // to about 1.94 blocks.
            double angle = (double) i / 32.0 * Math.PI * 2.0;
            double radius = 0.5 + (double) i / 32.0 * 0.5;
            double height = (double) i / 32.0 * 2.0;
            
            double x = pos.x + Math.cos(angle) * radius;
            double y = pos.y + height;
            double z = pos.z + Math.sin(angle) * radius;
            
            double vx = -Math.cos(angle) * 0.1;
            double vy = 0.1;
            double vz = -Math.sin(angle) * 0.1;
            
            level.sendParticles(ModParticles.ENDER_FLAME.get(), x, y, z, 1, vx, vy, vz, 0.02);
        }
    }

    /**
     * Gets the axis of this portal based on block state.
     */
    private Direction.Axis getPortalAxis() {
        BlockState state = getBlockState();
        if (state.getBlock() instanceof VoidTeleporterControllerBlock) {
            // Falls back to X when the block is not a controller.
            return state.getValue(VoidTeleporterControllerBlock.AXIS);
        }
        return Direction.Axis.X;
    }

    /**
     * Ejects entities from the portal when deactivated.
     */
    private void ejectEntitiesFromPortal() {
        if (level == null) {
            return;
        }

        AABB portalBounds = getPortalBounds();

        // A null exclusion excludes nothing, so every entity in the box is moved, whether eligible
        // or not.
        List<Entity> entities = level.getEntities(null, portalBounds);
        
        for (Entity entity : entities) {
            Direction.Axis axis = getPortalAxis();
            // Entities are put 2 blocks off the portal plane, across its thickness, and 1 above
            // the controller. A controller at (10, 64, 20) on the X axis sends them to (10.5, 65,
            // 22.5).
            double offsetX = axis == Direction.Axis.Z ? 2.0 : 0.0;
            double offsetZ = axis == Direction.Axis.X ? 2.0 : 0.0;
            
            entity.teleportTo(worldPosition.getX() + 0.5 + offsetX, 
                             worldPosition.getY() + 1, 
                             worldPosition.getZ() + 0.5 + offsetZ);
            
            if (entity instanceof ServerPlayer player) {
                player.displayClientMessage(
                    Component.translatable("message.evlario.teleporter.charge_depleted"), 
                    true
                );
            }
        }
    }

    /**
     * Gets the bounding box of the portal area.
     */
    private AABB getPortalBounds() {
        Direction.Axis axis = getPortalAxis();
        
        if (axis == Direction.Axis.X) {
            // The box is 3 wide along the portal axis and 1 thick across it. It reaches from 1 to
            // 4 blocks above the controller, the height of the three portal rows.
            return new AABB(
                worldPosition.getX() - 1, worldPosition.getY() + 1, worldPosition.getZ(),
                worldPosition.getX() + 2, worldPosition.getY() + 4, worldPosition.getZ() + 1
            );
        } else {
            return new AABB(
                worldPosition.getX(), worldPosition.getY() + 1, worldPosition.getZ() - 1,
                worldPosition.getX() + 1, worldPosition.getY() + 4, worldPosition.getZ() + 2
            );
        }
    }

    /**
     * Called when portal structure is formed.
     */
    public void onPortalFormed() {
    }

    /**
     * Called when portal structure is destroyed.
     */
    public void onPortalDestroyed() {
        // The teleporter is unregistered even when inactive; entities are ejected only while the
        // portal is active.
        if (level instanceof ServerLevel serverLevel) {
            VoidTeleporterSavedData data = VoidTeleporterSavedData.get(serverLevel);
            data.unregister(worldPosition);
        }
        
        if (isActive) {
            ejectEntitiesFromPortal();
        }
    }
    
    /**
     * Drops all items in the teleporter inventory into the world.
     */
    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < inventory.getSlots(); i++) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), inventory.getStackInSlot(i));
        }
    }

    /**
     * Pushes the current state of this teleporter to the saved registry, once it has an owner.
     */
    private void updateRegistry() {
        // Nothing is written until an owner exists. getValue(FORMED) needs the block state to be a
        // controller state, otherwise it throws.
        if (level instanceof ServerLevel serverLevel && ownerUUID != null) {
            VoidTeleporterSavedData data = VoidTeleporterSavedData.get(serverLevel);
            boolean formed = getBlockState().getValue(VoidTeleporterControllerBlock.FORMED);
            
            TeleporterEntry entry = new TeleporterEntry(
                worldPosition,
                teleporterName,
                ownerUUID,
                ownerName,
                isPublic,
                charge,
                formed,
                icon
            );
            
            data.update(entry);
        }
    }

    /**
     * Sets the owner and registers this teleporter in the global registry.
     */
    public void registerTeleporter(Player owner) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        
        setOwner(owner);
        
        VoidTeleporterSavedData data = VoidTeleporterSavedData.get(serverLevel);
        
        boolean formed = getBlockState().getValue(VoidTeleporterControllerBlock.FORMED);
        
        // setOwner above already pushed an entry through updateRegistry. This entry gets "Unnamed
        // Teleporter" when no name is set, while teleporterName itself stays empty.
        TeleporterEntry entry = new TeleporterEntry(
            worldPosition,
            teleporterName.isEmpty() ? "Unnamed Teleporter" : teleporterName,
            ownerUUID,
            ownerName,
            isPublic,
            charge,
            formed,
            icon
        );
        
        data.register(entry);
        LOGGER.debug("[VoidTeleporter] Registered teleporter at {}, formed={}, total count: {}", 
            worldPosition, formed, data.getCount());
        
        // The advancement is granted only if the frame is already formed when the first player
        // registers it.
        if (formed && owner instanceof ServerPlayer serverPlayer) {
            EvlaRioAdvancements.recordTeleporterCompleted(serverPlayer);
        }
    }

    /**
     * Server-side tick for active portal teleportation.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, VoidTeleporterBlockEntity entity) {
        // Convert any gems in the slot into charge, even if the portal is already active.
        entity.processGems();

        // Handle teleportation
        if (entity.isActive && level instanceof ServerLevel) {
            AABB portalBounds = entity.getPortalBounds();
            List<Entity> entities = level.getEntities(null, portalBounds);
            
            for (Entity e : entities) {
                // Riders are moved by teleportEntityWithPassengers when their vehicle is handled.
                if (e.isPassenger()) {
                    continue; // Skip passengers here, handle at vehicle level
                }
                
                // Vehicles skip the canChangeDimensions test applied to lone entities.
                if (e.isVehicle()) {
                    // Vehicle (e.g., player on horse) - teleport both together
                    entity.teleportEntityWithPassengers(e);
                } else if (e.canChangeDimensions()) {
                    // Regular entity (player, animal, etc)
                    entity.teleportEntity(e);
                }
            }
        }
        
        // Check if charge depleted
        if (entity.isActive && entity.charge <= 0) {
            entity.deactivate();
            entity.ejectEntitiesFromPortal();
        }

        // Optional active timeout: force deactivation after a config-defined duration.
        if (entity.isActive) {
            int timeoutTicks = EvlaRioConfig.COMMON.voidTeleporterActiveTimeoutTicks.get();
            // A start time of 0 means none was recorded, as when the portal came back active from
            // load, since activatedAtGameTime is not saved. The current time is then taken as the
            // start.
            if (timeoutTicks > 0 && entity.activatedAtGameTime <= 0L) {
                entity.activatedAtGameTime = level.getGameTime();
            }
            if (timeoutTicks > 0 && entity.activatedAtGameTime > 0L) {
                long activeFor = level.getGameTime() - entity.activatedAtGameTime;
                if (activeFor >= timeoutTicks) {
                    // The timeout deactivates without ejecting, unlike running out of charge.
                    entity.deactivate();
                }
            }
        }
        
        // Process auto-repower countdown when changing destinations
        if (entity.repowerCountdown > 0) {
            // The decrement comes before the check, so the pending destination is applied on the
            // tenth tick after changeDestination. If activation is then refused, the destination
            // stays selected but the portal stays off.
            entity.repowerCountdown--;
            
            // Auto-repower when countdown reaches 0
            if (entity.repowerCountdown == 0 && entity.pendingDestination != null) {
                entity.selectDestination(entity.pendingDestination);
                entity.pendingDestination = null;
                
                // Activate if allowed
                if (entity.canActivate()) {
                    entity.activate();
                    
                    // Play activation sound
                    level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, 
                        SoundSource.BLOCKS, 0.5f, 1.2f);
                }
            }
        }
        
        // Remove the temporary portal shown after receiving a teleport
        if (entity.temporaryPortalTicks > 0) {
            // The portal blocks are removed 40 ticks after spawnTemporaryPortalEffect, unless the
            // portal has been activated meanwhile.
            entity.temporaryPortalTicks--;
            
            // Remove temporary portal blocks when countdown reaches 0
            if (entity.temporaryPortalTicks == 0 && !entity.isActive) {
                entity.clearPortalBlocks();
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        
        tag.putString(TAG_NAME, teleporterName);
        
        // Owner fields are written only once set, so an unowned teleporter loads without an owner
        // and registers on its next menu open.
        if (ownerUUID != null) {
            tag.putUUID(TAG_OWNER_UUID, ownerUUID);
            tag.putString(TAG_OWNER_NAME, ownerName);
        }
        tag.putBoolean(TAG_IS_PUBLIC, isPublic);
        
        tag.putInt(TAG_CHARGE, charge);
        tag.putBoolean(TAG_ACTIVE, isActive);
        
        if (selectedDestination != null) {
            tag.putInt(TAG_DEST_X, selectedDestination.getX());
            tag.putInt(TAG_DEST_Y, selectedDestination.getY());
            tag.putInt(TAG_DEST_Z, selectedDestination.getZ());
            tag.putString(TAG_DEST_NAME, destinationName);
        }
        
        if (!icon.isEmpty()) {
            tag.put(TAG_ICON, icon.save(new CompoundTag()));
        }
        
        tag.put(TAG_INVENTORY, inventory.serializeNBT());
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        
        teleporterName = tag.getString(TAG_NAME);
        
        if (tag.hasUUID(TAG_OWNER_UUID)) {
            ownerUUID = tag.getUUID(TAG_OWNER_UUID);
            ownerName = tag.getString(TAG_OWNER_NAME);
        }
        isPublic = tag.getBoolean(TAG_IS_PUBLIC);
        
        charge = tag.getInt(TAG_CHARGE);
        isActive = tag.getBoolean(TAG_ACTIVE);
        
        // The destination is restored only when DestX is present; DestName reads as empty when
        // absent.
        if (tag.contains(TAG_DEST_X)) {
            selectedDestination = new BlockPos(
                tag.getInt(TAG_DEST_X),
                tag.getInt(TAG_DEST_Y),
                tag.getInt(TAG_DEST_Z)
            );
        } else {
            selectedDestination = null;
        }
        destinationName = tag.getString(TAG_DEST_NAME);
        
        if (tag.contains(TAG_ICON)) {
            icon = ItemStack.of(tag.getCompound(TAG_ICON));
        } else {
            icon = ItemStack.EMPTY;
        }
        
        if (tag.contains(TAG_INVENTORY)) {
            inventory.deserializeNBT(tag.getCompound(TAG_INVENTORY));
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag() {
        // This mirrors saveAdditional so the client sees the same name, owner, charge,
        // destination, icon and inventory; getUpdatePacket sends this tag.
        CompoundTag tag = super.getUpdateTag();
        tag.putString(TAG_NAME, teleporterName);
        if (ownerUUID != null) {
            tag.putUUID(TAG_OWNER_UUID, ownerUUID);
            tag.putString(TAG_OWNER_NAME, ownerName);
        }
        tag.putBoolean(TAG_IS_PUBLIC, isPublic);
        tag.putInt(TAG_CHARGE, charge);
        tag.putBoolean(TAG_ACTIVE, isActive);
        if (selectedDestination != null) {
            tag.putInt(TAG_DEST_X, selectedDestination.getX());
            tag.putInt(TAG_DEST_Y, selectedDestination.getY());
            tag.putInt(TAG_DEST_Z, selectedDestination.getZ());
        }
        tag.putString(TAG_DEST_NAME, destinationName);
        if (!icon.isEmpty()) {
            tag.put(TAG_ICON, icon.save(new CompoundTag()));
        }
        tag.put(TAG_INVENTORY, inventory.serializeNBT());
        return tag;
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The handler is offered for every side, including a null side.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return inventoryHolder.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // The handler is invalidated together with the other capabilities, so holders see it as
        // gone once the block entity is removed.
        inventoryHolder.invalidate();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.evlario.void_teleporter");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        LOGGER.debug("[VoidTeleporter] createMenu called at {}, ownerUUID={}", worldPosition, ownerUUID);
        
        // Register teleporter on first open if not already registered
        if (ownerUUID == null) {
            LOGGER.debug("[VoidTeleporter] First time opening - registering teleporter");
            // The first player to open the menu becomes the owner, and the teleporter is
            // registered at that point.
            registerTeleporter(player);
        } else {
            LOGGER.debug("[VoidTeleporter] Already registered - updating registry");
            // Ensure registry is updated with current state when GUI is opened
            updateRegistry();
        }
        
        return new VoidTeleporterMenu(containerId, playerInventory, this, containerData);
    }
}
