// Stand-in for Minecraft's BlockBehaviour (block properties and the per-block hooks the game calls), written for this mod.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Mirrors vanilla's defaults except for the light, shading, mining, loot-lookup and suffocation
 * rules noted below.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
    }

    public Properties properties() { return properties; }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}

    /** onRemove */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {}

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean isMoving) {}

    /** tick (scheduled) */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** randomTick */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) { return isRandomlyTicking; }

    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}

    /** onProjectileHit */
    public void m_5581_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {}

    /** updateShape */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** getSignal (redstone power sent towards the given side; none by default) */
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** getVisualShape */
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5939_(state, level, pos, context);
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** propagatesSkylightDown */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !properties.canOcclude; }

    /** getShadeBrightness */
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return properties.hasCollision ? 0.2F : 1.0F; }

    /** getLightBlock */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return properties.canOcclude ? 15 : 0; }

    /** getDestroyProgress: plain, by destroy time (no tool speeds) */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Acts as an empty hand with no effects, since the player's tool, mining speed and
        // enchantments are ignored, unlike vanilla. Example: destroyTime 1.5 with the tool flag
        // gives 1/1.5/100 ≈ 0.0067 per tick, about 150 ticks; without it 1/1.5/30 ≈ 0.022, about
        // 45 ticks.
        float time = properties.destroyTime;
        if (time < 0) return 0.0F;
        if (time == 0) return 1.0F;
        return 1.0F / time / (properties.requiresCorrectToolForDrops ? 100.0F : 30.0F);
    }

    /** playerDestroy (after the block is broken by a player) */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {}

    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return Fluids.EMPTY.m_76145_(); }

    /** getLootTable: blocks/<path> of the registered id, or none */
    public ResourceLocation m_60589_() {
        if (properties.noLootTable || !(this instanceof Block block)) return LootTable.NO_ID;
        ResourceLocation id = Block.idOf(block);
        return id == null ? LootTable.NO_ID : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    /** getDrops: rolls the block's loot table */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        ResourceLocation id = m_60589_();
        if (id == LootTable.NO_ID) return List.of();
        LootParams params = builder.m_287286_(LootContextParams.f_81461_, state).m_287235_(LootContextParamSets.f_81421_);
        // Looks the table up through LootDataManager.current(), whereas vanilla uses the server of
        // the level held in the built params.
        return LootDataManager.current().m_278676_(id).m_287195_(params);
    }

    public enum OffsetType { NONE, XZ, XYZ }

    @FunctionalInterface
    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        boolean noLootTable;
        boolean replaceable;
        boolean isAir;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        MapColor mapColor = MapColor.f_283808_;
        PushReaction pushReaction = PushReaction.NORMAL;
        OffsetType offsetType = OffsetType.NONE;
        /**
         * Both defaults test only blocksMotion; vanilla also requires a full-block collision
         * shape, so non-full solid blocks suffocate and block view here.
         */
        StatePredicate isSuffocating = (s, l, p) -> s.m_280555_();
        StatePredicate isViewBlocking = (s, l, p) -> s.m_280555_();

        private Properties() {}

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** copy(block) */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance; p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.isRandomlyTicking = o.isRandomlyTicking; p.noLootTable = o.noLootTable; p.replaceable = o.replaceable;
            p.isAir = o.isAir; p.soundType = o.soundType; p.lightEmission = o.lightEmission; p.mapColor = o.mapColor;
            p.pushReaction = o.pushReaction; p.offsetType = o.offsetType;
            p.isSuffocating = o.isSuffocating; p.isViewBlocking = o.isViewBlocking;
            return p;
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        /** noCollission */
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        /** noOcclusion */
        public Properties m_60955_() { canOcclude = false; return this; }
        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float resistance) {
            this.destroyTime = destroyTime; this.explosionResistance = Math.max(0.0F, resistance); return this;
        }
        /** strength(both) */
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        /** instabreak */
        public Properties m_60966_() { return m_60913_(0.0F, 0.0F); }
        /** sound */
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        /** randomTicks */
        public Properties m_60977_() { isRandomlyTicking = true; return this; }
        /** requiresCorrectToolForDrops */
        public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; }
        /** noLootTable */
        public Properties m_222994_() { noLootTable = true; return this; }
        /** replaceable */
        public Properties m_280170_() { replaceable = true; return this; }
        /** air */
        public Properties m_60996_() { isAir = true; return this; }
        /** pushReaction */
        public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }
        /** offsetType */
        public Properties m_222979_(OffsetType type) { offsetType = type; return this; }
        /** isSuffocating */
        public Properties m_60960_(StatePredicate predicate) { isSuffocating = predicate; return this; }
        /** isViewBlocking */
        public Properties m_60971_(StatePredicate predicate) { isViewBlocking = predicate; return this; }

        public float destroyTime() { return destroyTime; }
        public float explosionResistance() { return explosionResistance; }
        public boolean requiresCorrectToolForDrops() { return requiresCorrectToolForDrops; }
        public boolean hasCollision() { return hasCollision; }
        public boolean canOcclude() { return canOcclude; }
        public boolean isRandomlyTicking() { return isRandomlyTicking; }
        public boolean noLootTable() { return noLootTable; }
        public boolean replaceable() { return replaceable; }
        public boolean isAir() { return isAir; }
        public SoundType soundType() { return soundType; }
        public MapColor mapColor() { return mapColor; }
        public PushReaction pushReaction() { return pushReaction; }
        public OffsetType offsetType() { return offsetType; }
        public int lightEmission(BlockState state) { return lightEmission.applyAsInt(state); }
    }
}
