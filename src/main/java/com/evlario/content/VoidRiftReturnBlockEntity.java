/*
 * Keeps the state of one void rift return block: a linked Overworld position and the game tick at
 * which the rift ends. Both setters call m_6596_ and push a block update. The values round-trip
 * through NBT under OverworldX/Y/Z and ExpireTick, and the update tag and handleUpdateTag reuse
 * that same data. serverTick, hooked up by VoidRiftReturnBlock, removes the block once game time
 * reaches a positive expireTick.
 */
package com.evlario.content;

import com.evlario.registry.ModBlockEntities;
import com.evlario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for {@link VoidRiftReturnBlock}. Stores the linked Overworld position
 * and the game tick at which the rift expires, and syncs both to the client.
 */
public class VoidRiftReturnBlockEntity extends TheEndPortalBlockEntity {

    /**
     * Null until a link is set or loaded; while null, no coordinate keys are saved.
     */
    private BlockPos overworldPos;
    /**
     * Zero by default, and serverTick ignores any value of zero or below, so a rift with no expiry
     * set stays.
     */
    private long expireTick;

    public VoidRiftReturnBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public BlockEntityType<?> m_58903_() {
        return ModBlockEntities.VOID_RIFT_RETURN.get();
    }

    /**
     * Each setter triggers its own sync, so setting position and then expiry sends two block
     * updates.
     */
    public void setOverworldPos(BlockPos pos) {
        this.overworldPos = pos;
        this.m_6596_();
        syncToClient();
    }

    public BlockPos getOverworldPos() {
        return this.overworldPos;
    }

    public void setExpireTick(long tick) {
        this.expireTick = tick;
        this.m_6596_();
        syncToClient();
    }

    public long getExpireTick() {
        return this.expireTick;
    }

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (overworldPos != null) {
            tag.m_128405_("OverworldX", overworldPos.m_123341_());
            tag.m_128405_("OverworldY", overworldPos.m_123342_());
            tag.m_128405_("OverworldZ", overworldPos.m_123343_());
        }
        // ExpireTick is written on every save, unlike the optional position keys above.
        tag.m_128356_("ExpireTick", expireTick);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Only OverworldX is checked; Y and Z are read because m_183515_ always writes all three
        // together.
        if (tag.m_128441_("OverworldX")) {
            overworldPos = new BlockPos(
                    tag.m_128451_("OverworldX"),
                    tag.m_128451_("OverworldY"),
                    tag.m_128451_("OverworldZ")
            );
        } else {
            // Clearing here means a tag without the keys unlinks the rift instead of keeping an
            // older position.
            overworldPos = null;
        }
        expireTick = tag.m_128454_("ExpireTick");
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public Packet m_58483_() {
        return this.getUpdatePacket();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void handleUpdateTag(CompoundTag tag) {
        // Client updates go through the same load path as saved data, so both read identical keys.
        m_142466_(tag);
    }

    private void syncToClient() {
        // Skipped when the entity has no level yet or when f_58857_.f_46443_ is set; the same
        // state is passed as old and new, with flag 3.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    /**
     * Server-side tick. Handles expiry:
     * if {@code expireTick > 0} and the server game time has reached expireTick,
     * the block is replaced with air.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, VoidRiftReturnBlockEntity entity) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!state.m_60713_(ModBlocks.VOID_RIFT_RETURN.get())) return;

        // Example: with expireTick 1200 the block stays at game time 1199 and is replaced at 1200
        // or any later tick.
        long gameTime = serverLevel.m_46467_();

        // Once expired, the rift is removed.
        if (entity.expireTick > 0 && entity.expireTick <= gameTime) {
            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
