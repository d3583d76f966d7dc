// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** One melee attack: who attacks, with which hand, whom, and how. */
public class ToolAttackContext {
    private final LivingEntity attacker;
    private final Player playerAttacker;
    private final InteractionHand hand;
    private final Entity target;
    private final LivingEntity livingTarget;
    private final boolean critical;
    private final float cooldown;
    private final boolean extraAttack;

    public ToolAttackContext(LivingEntity attacker, Player playerAttacker, InteractionHand hand, Entity target,
                             LivingEntity livingTarget, boolean critical, float cooldown, boolean extraAttack) {
        this.attacker = attacker;
        this.playerAttacker = playerAttacker;
        this.hand = hand;
        this.target = target;
        this.livingTarget = livingTarget;
        this.critical = critical;
        this.cooldown = cooldown;
        this.extraAttack = extraAttack;
    }

    public LivingEntity getAttacker() {
        return attacker;
    }

    public Player getPlayerAttacker() {
        return playerAttacker;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public Entity getTarget() {
        return target;
    }

    public LivingEntity getLivingTarget() {
        return livingTarget;
    }

    public boolean isCritical() {
        return critical;
    }

    public float getCooldown() {
        return cooldown;
    }

    public boolean isExtraAttack() {
        return extraAttack;
    }

    public Level getLevel() {
        return attacker.m_9236_();
    }
}
