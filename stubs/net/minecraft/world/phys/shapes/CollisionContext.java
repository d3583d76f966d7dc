// Stand-in for Minecraft's CollisionContext, written for this mod.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() { return Empty.INSTANCE; }

    final class Empty implements CollisionContext {
        static final Empty INSTANCE = new Empty();
        private Empty() {}
    }
}
