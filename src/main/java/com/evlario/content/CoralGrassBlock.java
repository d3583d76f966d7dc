/*
 * Models a full-cube coral grass block whose ground_type property holds one of three stages: end
 * stone, tainted or void. tryCorrupt moves a placed block one stage forward, getGroundType maps
 * the block beneath it to a stage, and the drop logic turns the stage back into the matching
 * ground block unless the tool carries Enchantments.f_44985_.
 */
package com.evlario.content;

import com.evlario.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CoralGrassBlock extends Block {
    protected static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);
    /**
     * The property's values are the strings that each constant returns from m_7912_.
     */
    public static final EnumProperty<GroundType> GROUND_TYPE = EnumProperty.m_61587_("ground_type", GroundType.class);

    public enum GroundType implements StringRepresentable {
        ENDSTONE("endstone"),
        TAINTED("tainted"),
        VOID("void");

        private final String name;

        GroundType(String name) {
            this.name = name;
        }

        @Override
        public String m_7912_() {
            return name;
        }
    }

    public CoralGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(GROUND_TYPE, GroundType.ENDSTONE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(GROUND_TYPE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // This only defers to Block, so a change to the block beneath does not re-read the ground
        // type.
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    // Advances the ground one stage: end stone -> tainted -> void
    public boolean tryCorrupt(ServerLevel level, BlockPos pos, RandomSource random) {
        // Reads the state at pos again rather than trusting this instance, and returns false if
        // the block there is no longer coral grass.
        BlockState state = level.m_8055_(pos);
        if (!state.m_60713_(ModBlocks.CORAL_GRASS.get())) {
            return false;
        }

        GroundType currentType = state.m_61143_(GROUND_TYPE);
        GroundType nextType = null;
        // The switch covers all three constants: ENDSTONE and TAINTED set nextType, and VOID
        // returns false at once, so a stage is never skipped.
        switch (currentType) {
            case ENDSTONE -> nextType = GroundType.TAINTED;
            case TAINTED -> nextType = GroundType.VOID;
            case VOID -> {
                return false;
            }
        }
        if (nextType != null) {
            // Returns true only after a real change, so a caller can tell it apart from the VOID
            // no-op.
            level.m_7731_(pos, state.m_61124_(GROUND_TYPE, nextType), 2);
            return true;
        }

        return false;
    }

    /**
     * Void stone is checked before tainted end stone, and any other block below, air included,
     * counts as ENDSTONE.
     */
    public static GroundType getGroundType(BlockState below) {
        if (below.m_60713_(ModBlocks.VOID_STONE.get())) {
            return GroundType.VOID;
        }
        if (below.m_60713_(ModBlocks.TAINTED_END_STONE.get())) {
            return GroundType.TAINTED;
        }
        return GroundType.ENDSTONE;
    }

    /**
     * Uses neither level nor pos nor getGroundType, so the state it returns always starts at
     * ENDSTONE.
     */
    public BlockState getStateForPlacement(BlockGetter level, BlockPos pos) {
        return this.m_49966_().m_61124_(GROUND_TYPE, GroundType.ENDSTONE);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        ItemStack tool = builder.m_287159_(LootContextParams.f_81463_);
        // A missing tool or level 0 of the enchantment falls through to the stage drop. Any
        // positive level drops this block as one stack built from the block alone, so the stage is
        // not stored in it.
        if (tool != null && EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) > 0) {
            return List.of(new ItemStack(this));
        }

        // Without silk touch, drops the ground block matching the current stage
        GroundType groundType = state.m_61143_(GROUND_TYPE);
        // Example: breaking a TAINTED block without the enchantment yields one tainted end stone,
        // and breaking an ENDSTONE block yields Blocks.f_50259_.
        Block dropBlock = switch (groundType) {
            case ENDSTONE -> Blocks.f_50259_;
            case TAINTED -> ModBlocks.TAINTED_END_STONE.get();
            case VOID -> ModBlocks.VOID_STONE.get();
        };

        return List.of(new ItemStack(dropBlock));
    }
}
