// Stand-in for Minecraft's Containers (dropping stacks into the level as item entities), written for this mod.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); ++i) {
            m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i));
        }
    }

    /** dropItemStack: the stack is split into item entities of at most 64 placed at the given block corner plus a random offset. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        double inner = 0.75;
        double margin = 0.125;
        while (!stack.m_41619_()) {
            double px = Math.floor(x) + level.f_46441_.m_188500_() * inner + margin;
            double py = Math.floor(y) + level.f_46441_.m_188500_() * inner;
            double pz = Math.floor(z) + level.f_46441_.m_188500_() * inner + margin;
            ItemEntity entity = new ItemEntity(level, px, py, pz, stack.m_41620_(level.f_46441_.m_188503_(21) + 10));
            level.m_7967_(entity);
        }
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        m_18992_(level, x, y, z, stack);
    }
}
