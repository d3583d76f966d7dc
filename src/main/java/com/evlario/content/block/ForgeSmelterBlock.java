/*
 * Defines a horizontally facing block with an inventory block entity that arranges itself around a
 * nearby VOID_ANVIL block. On placement it looks for such an anvil two blocks out horizontally and
 * one block down, turns to face it, and takes the first ingredient type not already held by the
 * other smelters ringed around that anvil. While the anvil is there it emits particles, chosen by
 * type, that drift toward the anvil's top. NATURAL states cannot be broken by players and drop
 * nothing, and ACTIVE is flipped from outside through setActive without dropping the inventory.
 */
package com.evlario.content.block;

import com.evlario.content.blockentity.ForgeSmelterBlockEntity;
import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModParticles;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class ForgeSmelterBlock extends Block implements EntityBlock {

    /**
     * Horizontal direction the smelter faces; chosen at placement to point at the nearest anvil
     * when one is found.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Which of the three ingredient kinds this smelter stands for; it picks the particle and
     * decides what the next smelter placed around the same anvil receives.
     */
    public static final EnumProperty<IngredientType> INGREDIENT_TYPE = EnumProperty.m_61587_("ingredient_type", IngredientType.class);
    /**
     * When true, the block cannot be mined by players and drops nothing; placement never sets it,
     * so placed smelters keep the false default.
     */
    public static final BooleanProperty NATURAL = BooleanProperty.m_61465_("natural");
    /**
     * Working flag changed here only through setActive; since flipping it keeps the same block,
     * the inventory stays put.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public ForgeSmelterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(INGREDIENT_TYPE, IngredientType.ENDER_PEARL)
                .m_61124_(NATURAL, false)
                .m_61124_(ACTIVE, false));
    }

    /**
     * Every property given a default in the constructor must be registered here, or setting it on
     * the default state throws.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, INGREDIENT_TYPE, NATURAL, ACTIVE);
    }

    /**
     * Zero break progress for NATURAL states means a player's mining never advances; other states
     * use the normal hardness rules.
     */
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        if (state.m_61143_(NATURAL)) return 0.0f;
        return super.m_5880_(state, player, level, pos);
    }

    @Override
    public float m_7325_() {
        return 1200f;
    }

    /**
     * Natural states yield nothing and any other state yields one plain smelter item; the stored
     * inventory is spilled separately by onRemove.
     */
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        if (state.m_61143_(NATURAL)) return Collections.emptyList();
        return List.of(new ItemStack(this));
    }

    /**
     * Placement reads the world before the block exists. The type comes from the smelters already
     * around the nearest anvil. The facing is the opposite of the player's horizontal facing
     * unless an anvil is found, in which case it turns toward that anvil.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        IngredientType assignedType = findMissingIngredientType(level, pos);
        Direction facing = context.m_8125_().m_122424_();
        BlockPos nearestAnvil = findNearestAnvil(level, pos);
        if (nearestAnvil != null) facing = getFacingTowards(pos, nearestAnvil);
        return this.m_49966_().m_61124_(FACING, facing).m_61124_(INGREDIENT_TYPE, assignedType);
    }

    /**
     * Probes only four fixed spots: two blocks along +X, -X, +Z and -Z, and one block down.
     * Returns null when none holds a VOID_ANVIL. All four are the same distance away, so the
     * strict comparison keeps the first hit in array order; with anvils at both +X and -Z, the +X
     * one wins.
     */
    @Nullable
    private BlockPos findNearestAnvil(Level level, BlockPos smelterPos) {
        BlockPos[] anvilOffsets = {
                smelterPos.m_7918_(2, -1, 0),
                smelterPos.m_7918_(-2, -1, 0),
                smelterPos.m_7918_(0, -1, 2),
                smelterPos.m_7918_(0, -1, -2)
        };
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (BlockPos checkPos : anvilOffsets) {
            if (level.m_8055_(checkPos).m_60713_(ModBlocks.VOID_ANVIL.get())) {
                double dist = smelterPos.m_123331_(checkPos);
                if (dist < nearestDist) { nearestDist = dist; nearest = checkPos; }
            }
        }
        return nearest;
    }

    private IngredientType findMissingIngredientType(Level level, BlockPos smelterPos) {
        BlockPos anvilPos = findNearestAnvil(level, smelterPos);
        // With no anvil there are no neighbours to compare, so the first type is used.
        if (anvilPos == null) return IngredientType.ENDER_PEARL;
        Set<IngredientType> existingTypes = EnumSet.noneOf(IngredientType.class);
        // The four ring spots one block above the anvil, mirroring the probe offsets; the position
        // being placed is one of them.
        BlockPos[] smelterOffsets = {
                anvilPos.m_7918_(-2, 1, 0), anvilPos.m_7918_(2, 1, 0),
                anvilPos.m_7918_(0, 1, -2), anvilPos.m_7918_(0, 1, 2)
        };
        for (BlockPos checkPos : smelterOffsets) {
            // The placing position is skipped so whatever currently occupies it is never counted.
            if (checkPos.equals(smelterPos)) continue;
            BlockState state = level.m_8055_(checkPos);
            if (state.m_60734_() instanceof ForgeSmelterBlock) {
                existingTypes.add(state.m_61143_(INGREDIENT_TYPE));
            }
        }
        // Returns the first constant in enum order not yet present; with ENDER_PEARL and
        // ECHO_SHARD already around the anvil this yields ABYSSIUM_CRYSTAL.
        for (IngredientType type : IngredientType.values()) {
            if (!existingTypes.contains(type)) return type;
        }
        // Reached when all three kinds are taken, as with a fourth smelter in the ring, so a
        // duplicate ENDER_PEARL results.
        return IngredientType.ENDER_PEARL;
    }

    /**
     * Picks the direction of the larger horizontal offset and ignores Y. For the ring spots one
     * offset is zero and the other ±2, so dx = 2 gives EAST and dz = -2 gives NORTH. Equal
     * magnitudes fall to the Z branch.
     */
    private Direction getFacingTowards(BlockPos pos, BlockPos target) {
        int dx = target.m_123341_() - pos.m_123341_();
        int dz = target.m_123343_() - pos.m_123343_();
        if (Math.abs(dx) > Math.abs(dz)) return dx > 0 ? Direction.EAST : Direction.WEST;
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ForgeSmelterBlockEntity(pos, state);
    }

    /**
     * No ticker on either side, so the smelter's block entity is never ticked through this block.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return null;
    }

    /**
     * The client reports success at once; the server opens the entity's menu. CONSUME is returned
     * even when no matching entity is found.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof ForgeSmelterBlockEntity smelter) {
            NetworkHooks.openScreen((ServerPlayer) player, smelter, pos);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Contents spill only when the position becomes a different block; otherwise every ACTIVE
     * toggle through setActive would dump the inventory. The parent call runs last, so the entity
     * can still be read.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ForgeSmelterBlockEntity smelter) {
                smelter.dropContents(level, pos);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Display effect that does nothing without an anvil, then fires on one call in four and emits
     * a single particle chosen by INGREDIENT_TYPE.
     */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        BlockPos anvilPos = findNearestAnvil(level, pos);
        if (anvilPos == null) return;
        if (random.m_188503_(4) != 0) return;

        IngredientType type = state.m_61143_(INGREDIENT_TYPE);
        ParticleOptions particle = switch (type) {
            case ENDER_PEARL -> ModParticles.ENDER_FLAME.get();
            case ABYSSIUM_CRYSTAL -> ParticleTypes.f_123745_;
            case ECHO_SHARD -> ParticleTypes.f_235898_;
        };

        double smelterX = pos.m_123341_() + 0.5;
        double smelterY = pos.m_123342_() + 0.5;
        double smelterZ = pos.m_123343_() + 0.5;
        double anvilX = anvilPos.m_123341_() + 0.5;
        // Aims at the centre of the anvil's top face, while the origin is the smelter's centre.
        double anvilY = anvilPos.m_123342_() + 1.0;
        double anvilZ = anvilPos.m_123343_() + 0.5;

        // Particles drift from the smelter toward the top of the anvil
        double dx = anvilX - smelterX;
        double dy = anvilY - smelterY;
        double dz = anvilZ - smelterZ;
        // The velocity is the unit direction times 0.06; the distance is never zero because the
        // anvil lies two blocks away. For example, a smelter at (0,0,0) and an anvil at (2,-1,0)
        // give direction (2, -0.5, 0), length about 2.06, and velocity about (0.058, -0.015, 0).
        double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);
        double speed = 0.06;
        double vx = (dx / dist) * speed;
        double vy = (dy / dist) * speed;
        double vz = (dz / dist) * speed;

        // Jitters the start by up to 0.15 blocks on each axis around the smelter centre.
        double startX = smelterX + (random.m_188500_() - 0.5) * 0.3;
        double startY = smelterY + (random.m_188500_() - 0.5) * 0.3;
        double startZ = smelterZ + (random.m_188500_() - 0.5) * 0.3;

        level.m_7106_(particle, startX, startY, startZ, vx, vy, vz);
    }

    /**
     * Writes only when the block is a smelter and the flag actually differs; flag 3 notifies
     * neighbours and sends the change to clients.
     */
    public static void setActive(Level level, BlockPos pos, boolean active) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof ForgeSmelterBlock && state.m_61143_(ACTIVE) != active) {
            level.m_7731_(pos, state.m_61124_(ACTIVE, active), 3);
        }
    }

    /**
     * The order of the constants matters: placement hands out the first unused one, and
     * ENDER_PEARL doubles as the fallback. Each string is the serialized value of INGREDIENT_TYPE.
     */
    public enum IngredientType implements StringRepresentable {
        ENDER_PEARL("ender_pearl"),
        ABYSSIUM_CRYSTAL("abyssium_crystal"),
        ECHO_SHARD("echo_shard");

        private final String name;
        IngredientType(String name) { this.name = name; }
        @Override public String m_7912_() { return name; }
    }
}
