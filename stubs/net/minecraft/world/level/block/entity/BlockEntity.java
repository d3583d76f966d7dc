// Stand-in for Minecraft's BlockEntity (with the Forge hooks), written for this mod.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * f_58857_/level and f_58858_/worldPosition are the same state under two names (set together).
 * Methods with two names: the host calls the intermediate name, whose base body calls the readable one,
 * so an override under either name is reached.
 */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected Level level;
    protected final BlockPos f_58858_;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = this.worldPosition = pos;
        this.blockState = state;
    }

    /** getType */
    public BlockEntityType<?> m_58903_() { return type; }

    /** getLevel */
    public Level m_58904_() { return f_58857_; }
    /** setLevel */
    public void m_142339_(Level level) { this.f_58857_ = this.level = level; }
    /** hasLevel */
    public boolean m_58898_() { return f_58857_ != null; }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }
    public BlockState getBlockState() { return m_58900_(); }
    /** setBlockState (the level calls it when the state changes under the same block) */
    public void m_155250_(BlockState state) { this.blockState = state; }

    /** setChanged: recorded (see isChanged). */
    public void m_6596_() { this.changed = true; }
    public void setChanged() { m_6596_(); }
    /** True once setChanged was called (the level's save clears it). */
    public boolean isChanged() { return changed; }

    /** isRemoved */
    public boolean m_58901_() { return remove; }
    /** setRemoved: Forge also invalidates the capabilities here. */
    public void m_7651_() {
        this.remove = true;
        invalidateCaps();
    }

    /** load */
    public void m_142466_(CompoundTag tag) { load(tag); }
    public void load(CompoundTag tag) { }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) { saveAdditional(tag); }
    protected void saveAdditional(CompoundTag tag) { }

    /** saveWithoutMetadata: the fields the block entity writes. */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag */
    public CompoundTag m_5995_() { return getUpdateTag(); }
    public CompoundTag getUpdateTag() { return new CompoundTag(); }

    /** getUpdatePacket */
    public Packet m_58483_() { return getUpdatePacket(); }
    public Packet getUpdatePacket() { return null; }

    /** Forge: called once the block entity is in its level. */
    public void onLoad() { }

    /** Forge capabilities: none by default. */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
    public void invalidateCaps() { }
}
