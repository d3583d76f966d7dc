// Stand-in for Minecraft's EnderMan (host game), written for this mod.
package net.minecraft.world.entity.monster;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class EnderMan extends Monster {
    static { DefaultAttributes.put(EntityType.f_20566_, m_32542_().m_22265_()); }
    private static final EntityDataAccessor<Boolean> DATA_STARED_AT = SynchedEntityData.m_135353_(EnderMan.class, EntityDataSerializers.f_135035_);
    private BlockState carried;
    private UUID persistentAngerTarget;
    private int remainingPersistentAngerTime;
    @Nullable private Player pendingTarget;
    private int aggroTime;

    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32542_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 7.0).m_22268_(Attributes.f_22277_, 64.0);
    }
    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_STARED_AT, false); }
    /**
     * The carried block is a plain field here, whereas the game syncs it to clients as entity
     * data.
     */
    public void m_32521_(@Nullable BlockState state) { this.carried = state; }
    @Nullable public BlockState m_32530_() { return carried; }
    public void m_6925_(@Nullable UUID target) { this.persistentAngerTarget = target; }
    @Nullable public UUID m_6120_() { return persistentAngerTarget; }
    public void m_7870_(int ticks) { this.remainingPersistentAngerTime = ticks; }
    public int m_6784_() { return remainingPersistentAngerTime; }
    public void m_6825_() { m_7870_(400 + f_19796_.m_188503_(380)); }

    /** isLookingAtMe: false under a carved pumpkin; else the player's view against the line from its eyes to these eyes. */
    public boolean m_32534_(Player player) {
        // Only the carved pumpkin hides the player here, whereas Forge also asks the item's
        // ender-mask hook and posts an anger event that can cancel.
        if (new ResourceLocation("carved_pumpkin").equals(ForgeRegistries.ITEMS.getKey(player.m_6844_(EquipmentSlot.HEAD).m_41720_()))) return false;
        Vec3 toMe = new Vec3(m_20185_() - player.m_20185_(), m_20188_() - player.m_20188_(), m_20189_() - player.m_20189_());
        double distance = toMe.m_82553_();
        return player.m_20252_(1.0F).m_82541_().m_82526_(toMe.m_82541_()) > 1.0 - 0.025 / distance && player.m_142582_(this);
    }
    /** setBeingStaredAt */
    public void m_32533_() { f_19804_.m_135381_(DATA_STARED_AT, true); }

    /**
     * The look-for-player goal, plainly: each server tick with no target, the nearest player within 64 blocks who
     * looks at it becomes the pending target and it is stared at; 5 ticks later it targets that player.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_21525_() || m_9236_() == null || m_9236_().f_46443_ || m_5448_() != null) return;
        if (pendingTarget == null) {
            for (Player player : m_9236_().m_6907_()) {
                double d = m_20280_(player);
                if (!player.m_5833_() && d < 64.0 * 64.0 && (pendingTarget == null || d < m_20280_(pendingTarget)) && m_32534_(player)) pendingTarget = player;
            }
            if (pendingTarget == null) return;
            aggroTime = 5;
            m_32533_();
        } else if (--aggroTime <= 0) {
            m_6710_(pendingTarget);
            pendingTarget = null;
        }
    }
}
