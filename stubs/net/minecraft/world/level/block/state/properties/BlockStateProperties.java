// Stand-in for Minecraft's BlockStateProperties (the shared vanilla properties), written for this mod.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Holds only nine of the vanilla shared properties; any other constant the vanilla class has is
 * absent here.
 */
public class BlockStateProperties {
    /** UNSTABLE */
    public static final BooleanProperty f_61361_ = BooleanProperty.m_61465_("unstable");
    /** WATERLOGGED */
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    /** HANGING */
    public static final BooleanProperty f_61435_ = BooleanProperty.m_61465_("hanging");
    /** PERSISTENT */
    public static final BooleanProperty f_61447_ = BooleanProperty.m_61465_("persistent");
    /** AGE_25 */
    public static final IntegerProperty f_61411_ = IntegerProperty.m_61631_("age", 0, 25);
    /** DISTANCE (leaves, 1..7) */
    public static final IntegerProperty f_61414_ = IntegerProperty.m_61631_("distance", 1, 7);
    /** LEVEL (liquids, 0..15) */
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
    /** HORIZONTAL_FACING */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61546_("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    /** AXIS */
    public static final EnumProperty<Direction.Axis> f_61365_ = EnumProperty.m_61587_("axis", Direction.Axis.class);
}
