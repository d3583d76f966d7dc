// Stand-in for Minecraft's Block, written for this mod.
package net.minecraft.world.level.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    /** stateDefinition */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** box(x1, y1, z1, x2, y2, z2) in 1/16ths of a block */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }
    public final BlockState defaultBlockState() { return m_49966_(); }

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** getStateForPlacement */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** animateTick (client) */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** playerWillDestroy */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {}

    /** asItem: the BlockItem made for this block, or air */
    @Override
    public Item m_5456_() { return BlockItem.byBlock(this); }

    /** getCloneItemStack */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

    /** getExplosionResistance */
    public float m_7325_() { return explosionResistance; }

    /** dropFromExplosion */
    public boolean m_6903_(Explosion explosion) { return true; }

    /** wasExploded */
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {}

    /** appendHoverText */
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {}

    /** Forge: getLightEmission(state, level, pos) */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return properties.lightEmission(state); }

    /** getSoundType */
    public SoundType m_49962_(BlockState state) { return soundType; }

    /** The id this block is registered under in the block registry, or null. */
    @Nullable
    public static ResourceLocation idOf(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        // A block the Forge registry has no key for falls back to the id that Blocks recorded when
        // it created the block, so vanilla blocks made there still resolve.
        return id != null ? id : Blocks.REGISTERED.get(block);
    }

    @Override
    public String toString() {
        ResourceLocation id = idOf(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
