// Stand-in for Minecraft's TooltipFlag, written for this mod.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag.Default f_256752_ = new TooltipFlag.Default(false, false);
    TooltipFlag.Default f_256730_ = new TooltipFlag.Default(true, false);

    boolean m_7050_();

    boolean m_257552_();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override
        public boolean m_7050_() {
            return advanced;
        }

        @Override
        public boolean m_257552_() {
            return creative;
        }

        public TooltipFlag.Default m_257777_() {
            return new TooltipFlag.Default(advanced, true);
        }
    }
}
