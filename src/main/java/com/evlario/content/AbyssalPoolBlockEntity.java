package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity for the Abyssal Gateway.
 * Stores the number of charges remaining.
 */
public class AbyssalPoolBlockEntity extends TheEndPortalBlockEntity {

    /**
     * The first two keys appear in both the save tag and the client update tag. Renaming any of
     * them means existing saves no longer supply that value.
     */
    private static final String TAG_CHARGES = "Charges";
    private static final String TAG_INITIAL_CHARGES = "InitialCharges";
    private static final String TAG_LAST_TICK_TIME = "LastTickTime";
    private static final String TAG_TICKS_WITHOUT_PLAYER = "TicksWithoutPlayer";

    /** Current number of charges remaining */
    private int charges;

    /** Initial number of charges when created */
    private int initialCharges;

    /** Last game tick time we processed (for catch-up logic when chunk unloads) */
    private long lastTickGameTime = -1L;

    /** Ticks accumulated without a nearby player (for despawn timer) */
    private int ticksWithoutNearbyPlayer = 0;

    public AbyssalPoolBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        // Both counts start at 5. A gateway that never gets setCharges called therefore keeps 5 of
        // 5.
        this.charges = 5; // Default charges
        this.initialCharges = 5;
    }

    @Override
    public BlockEntityType<?> m_58903_() {
        return ModBlockEntities.ABYSSAL_POOL.get();
    }

    /**
     * Sets the number of charges available for this Abyssal Gateway.
     */
    public void setCharges(int charges) {
        // This also resets the baseline, so it is meant for setting up a gateway. addCharge raises
        // charges without moving initialCharges.
        this.charges = charges;
        this.initialCharges = charges;
        m_6596_(); // setChanged()
        updateFlickerState();
    }

    /**
     * Gets the current number of charges.
     */
    public int getCharges() {
        return charges;
    }

    /**
     * Gets the initial number of charges when the gateway was created.
     */
    public int getInitialCharges() {
        return initialCharges;
    }

    /**
     * Consumes one charge. Returns true if the gateway should now be removed
     * (no charges remaining).
     */
    public boolean consumeCharge() {
        // Returns true both when this call spends the last charge and when none were left, so the
        // caller removes the gateway in either case. For example, 1 becomes 0 and returns true,
        // while 0 stays 0 and returns true.
        if (charges > 0) {
            charges--;
            m_6596_(); // setChanged()
            updateFlickerState();

            // Sync to client for visual update
            if (f_58857_ != null) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }

            return charges <= 0;
        }
        return true; // No charges = should be removed
    }

    /**
     * Adds one charge to this gateway.
     */
    public void addCharge() {
        // There is no upper bound, so charges can end up above initialCharges.
        charges++;
        m_6596_(); // setChanged()
        updateFlickerState();

        // Sync to client for visual update
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Updates the FLICKERING blockstate based on current charges.
     * Should only be called on the server side.
     */
    private void updateFlickerState() {
        // Only the server changes the block state; a call on the client updates just the fields.
        if (f_58857_ == null || f_58857_.f_46443_) {
            return; // Skip on client side
        }

        BlockState state = m_58900_();
        // Reading FLICKERING from the state of a block without that property would throw, so any
        // other block here is left alone.
        if (!(state.m_60734_() instanceof AbyssalPoolBlock)) {
            return; // Not the right block
        }

        // Flicker when charges are low (1-2 charges) but still active
        boolean shouldFlicker = charges <= 2 && charges > 0;
        boolean currentlyFlickering = state.m_61143_(AbyssalPoolBlock.FLICKERING);

        // The state is written only when the flag actually changes. At 0 charges flickering turns
        // off, and serverTick then replaces the block.
        if (shouldFlicker != currentlyFlickering) {
            state = state.m_61124_(AbyssalPoolBlock.FLICKERING, shouldFlicker);
            f_58857_.m_7731_(f_58858_, state, 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(TAG_CHARGES, charges);
        tag.m_128405_(TAG_INITIAL_CHARGES, initialCharges);
        // The timestamp and the idle counter are saved so the despawn countdown and gap detection
        // carry over across an unload.
        tag.m_128356_(TAG_LAST_TICK_TIME, lastTickGameTime);
        tag.m_128405_(TAG_TICKS_WITHOUT_PLAYER, ticksWithoutNearbyPlayer);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.charges = tag.m_128451_(TAG_CHARGES);
        this.initialCharges = tag.m_128451_(TAG_INITIAL_CHARGES);
        // Default to charges if initial not stored (migration)
        if (this.initialCharges <= 0) {
            this.initialCharges = this.charges;
        }
        // A stored -1 means the gateway never ticked, and serverTick's check for a value above 0
        // skips gap accounting for it.
        this.lastTickGameTime = tag.m_128454_(TAG_LAST_TICK_TIME);
        this.ticksWithoutNearbyPlayer = tag.m_128451_(TAG_TICKS_WITHOUT_PLAYER);
    }

    // Sync data to client for rendering
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Only the charge counts go to the client; the despawn fields stay on the server.
        tag.m_128405_(TAG_CHARGES, charges);
        tag.m_128405_(TAG_INITIAL_CHARGES, initialCharges);
        return tag;
    }

    /**
     * Server-side tick method for handling chunk-loading catch-up and despawn logic.
     * Called every tick while the chunk is loaded.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AbyssalPoolBlockEntity entity) {
        // If the gateway is already fully consumed (0 charges), clean up the block
        if (entity.charges <= 0) {
            // A gateway with no charges is replaced on its first tick. This includes one loaded
            // from a tag whose charge count is 0 or below.
            level.m_7731_(pos, ModBlocks.VOID_SURFACE.get().m_49966_(), 3);
            return;
        }

        // Check if despawn timer is enabled (0 = infinite)
        int despawnSeconds = EvlaRioConfig.COMMON.abyssalPoolDespawnSeconds.get();
        // The timestamp is refreshed even while despawning is off. Otherwise, turning it back on
        // would count the whole disabled period as an unloaded gap.
        if (despawnSeconds <= 0) {
            // Infinite lifetime - just update last tick time and return
            entity.lastTickGameTime = level.m_46467_();
            return;
        }

        long currentGameTime = level.m_46467_();
        // This converts seconds to ticks at 20 per second, so 300 s becomes 6000 ticks.
        int despawnTicks = despawnSeconds * 20;

        // Calculate ticks elapsed since last processed tick
        // This detects chunk unload/reload gaps
        if (entity.lastTickGameTime > 0) {
            long timeGap = currentGameTime - entity.lastTickGameTime;
            // A gap of 20 ticks or less adds nothing. For example, a last time of 1000 and a
            // current time of 1600 add 600 idle ticks, plus this tick's own increment below.
            if (timeGap > 20) {
                // We were unloaded for more than a second - assume player was offline/far away
                // Add the gap to ticksWithoutNearbyPlayer (time passed while we weren't tracking)
                entity.ticksWithoutNearbyPlayer += (int) timeGap;
            }
        }

        // Update last tick time
        entity.lastTickGameTime = currentGameTime;

        // Check if any player is within search radius
        // Use the compass search radius config as the relevant distance
        double searchRadius = EvlaRioConfig.COMMON.abyssalCompassSearchRadius.get() * 1.05; // Slightly larger tolerance
        boolean playerNearby = false;

        // The first player found within range ends the scan.
        for (Player player : level.m_6907_()) {
            double distSq = player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            // Squared distances are compared from the block centre. A configured radius of 100
            // becomes 105, giving a threshold of 11025.
            if (distSq <= searchRadius * searchRadius) {
                playerNearby = true;
                break;
            }
        }

        if (playerNearby) {
            // Reset the timer when someone is nearby
            entity.ticksWithoutNearbyPlayer = 0;
        } else {
            // Increment the timer when nobody is nearby
            entity.ticksWithoutNearbyPlayer++;
        }

        // Check if we should despawn
        if (entity.ticksWithoutNearbyPlayer >= despawnTicks) {
            // Replace with Void Surface block
            level.m_7731_(pos, ModBlocks.VOID_SURFACE.get().m_49966_(), 3);
        }
    }
}
