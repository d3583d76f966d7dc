// Stand-in for Minecraft's BlockState (a block plus its property values; per-state calls go to the block), written for this mod.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return owner; }
    public Block getBlock() { return owner; }

    /** is(block) */
    public boolean m_60713_(Block block) { return owner == block; }

    /** is(tag) */
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(Block.idOf(owner)); }

    /** getValues */
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }
    public <T extends Comparable<T>> T getValue(Property<T> property) { return m_61143_(property); }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (old.equals(value)) return this;
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return owner.m_49965_().with(next);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) { return m_61124_(property, value); }

    /** cycle: the next possible value */
    public <T extends Comparable<T>> BlockState m_61122_(Property<T> property) {
        T current = m_61143_(property);
        java.util.List<T> all = new java.util.ArrayList<>(property.getPossibleValues());
        return m_61124_(property, all.get((all.indexOf(current) + 1) % all.size()));
    }

    /** isAir */
    public boolean m_60795_() { return owner instanceof AirBlock || owner.properties().isAir(); }
    public boolean isAir() { return m_60795_(); }

    /** canBeReplaced */
    public boolean m_247087_() { return owner.properties().replaceable() || m_60795_(); }

    /** blocksMotion */
    public boolean m_280555_() { return owner.properties().hasCollision() && !m_60795_(); }

    /** isSolid */
    public boolean m_280296_() { return m_280555_(); }

    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }

    /** isFaceSturdy: plain, when the collision shape is the full block */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // The face argument is ignored and the whole collision shape must be a full cube, unlike
        // Minecraft, which tests only the given face, so a bottom slab's down face is sturdy there
        // but not here.
        return m_60812_(level, pos).isFullBlock();
    }

    /** getShape */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return owner.m_5940_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.m_5940_(this, level, pos, context); }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.m_5939_(this, level, pos, context); }

    /** getFluidState */
    public FluidState m_60819_() { return owner.m_5888_(this); }

    /** getSignal */
    public int m_60746_(BlockGetter level, BlockPos pos, Direction direction) { return owner.m_6378_(this, level, pos, direction); }

    /** isRandomlyTicking */
    public boolean m_60823_() { return owner.m_6724_(this); }

    /** randomTick */
    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213898_(this, level, pos, random); }

    /** tick */
    public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213897_(this, level, pos, random); }

    /** onPlace */
    public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean isMoving) { owner.m_6807_(this, level, pos, oldState, isMoving); }

    /** onRemove */
    public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean isMoving) { owner.m_6810_(this, level, pos, newState, isMoving); }

    /** updateShape */
    public BlockState m_60728_(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.m_7417_(this, direction, neighborState, level, pos, neighborPos);
    }

    /** neighborChanged */
    public void m_60690_(Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean isMoving) {
        owner.m_6861_(this, level, pos, neighbor, neighborPos, isMoving);
    }

    /** entityInside */
    public void m_60682_(Level level, BlockPos pos, Entity entity) { owner.m_7892_(this, level, pos, entity); }

    /** getDestroyProgress */
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) { return owner.m_5880_(this, player, level, pos); }

    /** getDestroySpeed */
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime(); }

    /** requiresCorrectToolForDrops */
    public boolean m_60834_() { return owner.properties().requiresCorrectToolForDrops(); }

    /** getRenderShape */
    public RenderShape m_60799_() { return owner.m_7514_(this); }

    /** getLightEmission */
    public int m_60791_() { return owner.properties().lightEmission(this); }
    public int getLightEmission(BlockGetter level, BlockPos pos) { return owner.getLightEmission(this, level, pos); }

    /** hasBlockEntity */
    public boolean m_155947_() { return owner instanceof EntityBlock; }

    /** getPistonPushReaction */
    public PushReaction m_60811_() { return owner.properties().pushReaction(); }

    /** getMapColor */
    public MapColor m_284242_(BlockGetter level, BlockPos pos) { return owner.properties().mapColor(); }

    /** getSoundType */
    public SoundType m_60827_() { return owner.m_49962_(this); }

    /** isSuffocating */
    public boolean m_60828_(BlockGetter level, BlockPos pos) { return owner.properties().isSuffocating.test(this, level, pos); }

    /** canOcclude */
    public boolean m_60815_() { return owner.properties().canOcclude(); }

    @Override
    public String toString() {
        if (values.isEmpty()) return owner.toString();
        StringBuilder b = new StringBuilder(owner.toString()).append('[');
        boolean first = true;
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
            if (!first) b.append(',');
            first = false;
            b.append(e.getKey().getName()).append('=').append(e.getValue());
        }
        return b.append(']').toString();
    }
}
