// Stand-in for Minecraft's BooleanProperty, written for this mod.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, Boolean.class); }

    /** create */
    public static BooleanProperty m_61465_(String name) { return new BooleanProperty(name); }

    /**
     * A list here, where vanilla returns an immutable set of both values.
     */
    @Override public Collection<Boolean> getPossibleValues() { return List.of(true, false); }
    @Override public String getName(Boolean value) { return value.toString(); }
}
