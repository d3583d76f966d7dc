// Stand-in for Minecraft's EnderMan (host game), written for this mod.
package net.minecraft.world.entity.monster;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class EnderMan extends Monster {
    static { DefaultAttributes.put(EntityType.f_20566_, m_32542_().m_22265_()); }
    private BlockState carried;
    private UUID persistentAngerTarget;
    private int remainingPersistentAngerTime;

    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32542_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 7.0).m_22268_(Attributes.f_22277_, 64.0);
    }
    @Override protected void m_8097_() {}
    public void m_32521_(@Nullable BlockState state) { this.carried = state; }
    @Nullable public BlockState m_32530_() { return carried; }
    public void m_6925_(@Nullable UUID target) { this.persistentAngerTarget = target; }
    @Nullable public UUID m_6120_() { return persistentAngerTarget; }
    public void m_7870_(int ticks) { this.remainingPersistentAngerTime = ticks; }
    public int m_6784_() { return remainingPersistentAngerTime; }
    public void m_6825_() { m_7870_(400 + f_19796_.m_188503_(380)); }
}
