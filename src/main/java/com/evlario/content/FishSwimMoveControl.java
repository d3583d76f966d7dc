/*
 * Steers a mob toward the wanted position once per call. It turns yaw and pitch by at most the
 * given rates, slows down while still misaligned, and eases the velocity toward a forward vector.
 * Outside MOVE_TO, speed decays by 10% each call. Within about 0.71 blocks of the target it
 * switches to WAIT and halves its velocity.
 */
package com.evlario.content;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;

public class FishSwimMoveControl extends MoveControl {

    /**
     * Maximum degrees per call that yaw and pitch may move toward the target angle.
     */
    private final float maxTurnRate;
    private final float maxPitchRate;
    private final float baseSpeed;

    public FishSwimMoveControl(Mob mob, float maxTurnRate, float maxPitchRate, float baseSpeed) {
        super(mob);
        this.maxTurnRate = maxTurnRate;
        this.maxPitchRate = maxPitchRate;
        this.baseSpeed = baseSpeed;
    }

    @Override
    public void m_8126_() {
        if (this.f_24981_ != Operation.MOVE_TO) {
            Vec3 vel = this.f_24974_.m_20184_();
            this.f_24974_.m_20256_(vel.m_82490_(0.90D));
            return;
        }

        double dx = this.f_24975_ - this.f_24974_.m_20185_();
        double dy = this.f_24976_ - this.f_24974_.m_20186_();
        double dz = this.f_24977_ - this.f_24974_.m_20189_();

        double distSqr = dx * dx + dy * dy + dz * dz;
        // Squared distance, so the threshold is about 0.71 blocks.
        if (distSqr < 0.5D) {
            this.f_24981_ = Operation.WAIT;
            this.f_24974_.m_20256_(this.f_24974_.m_20184_().m_82490_(0.5D));
            return;
        }

        double horizDist = Math.sqrt(dx * dx + dz * dz);

        // The constant is 180/π, converting radians to degrees. Pitch is negated so a target above
        // gives negative pitch.
        float desiredYaw = (float) (Mth.m_14136_(dz, dx) * 57.29577951308232) - 90.0F;
        float desiredPitch = (float) -(Mth.m_14136_(dy, horizDist) * 57.29577951308232);

        float currentYaw = this.f_24974_.m_146908_();
        float currentPitch = this.f_24974_.m_146909_();

        float newYaw = Mth.m_14148_(currentYaw, desiredYaw, this.maxTurnRate);
        float newPitch = Mth.m_14148_(currentPitch, desiredPitch, this.maxPitchRate);

        this.f_24974_.m_146922_(newYaw);
        this.f_24974_.m_5616_(newYaw);
        this.f_24974_.m_5618_(newYaw);

        this.f_24974_.m_146926_(newPitch);

        // Remaining angle gap after this call's capped turn. For example, yaw 30 and pitch 20 give
        // (30 + 10) / 90 ≈ 0.44 and a factor of about 0.56. The clamp at 0.8 keeps at least 20% of
        // full speed.
        float yawDiff = Math.abs(Mth.m_14118_(newYaw, desiredYaw));
        float pitchDiff = Math.abs(Mth.m_14118_(newPitch, desiredPitch));

        // Slow down while the fish is still turning toward its target.
        float alignmentFactor = 1.0F - Mth.m_14036_((yawDiff + pitchDiff * 0.5F) / 90.0F, 0.0F, 0.80F);

        // 0.017453292 is π/180, converting degrees back to radians.
        float yawRad = newYaw * 0.017453292F;
        float pitchRad = newPitch * 0.017453292F;

        float cosPitch = Mth.m_14089_(pitchRad);
        float forwardX = -Mth.m_14031_(yawRad) * cosPitch;
        // Negative pitch gives positive forwardY, matching the sign flip at the desired pitch so
        // the fish rises toward higher targets.
        float forwardY = -Mth.m_14031_(pitchRad);
        float forwardZ = Mth.m_14089_(yawRad) * cosPitch;

        float speed = this.baseSpeed * (float) this.f_24978_ * alignmentFactor;
        // Normalised and then scaled, so the vector's length equals speed.
        Vec3 forward = new Vec3(forwardX, forwardY, forwardZ).m_82541_().m_82490_(speed);

        // Keeps 60% of the old velocity and adds 40% of the target. For example, a mob at rest
        // with target speed 0.5 reaches 0.2 on the first call.
        Vec3 currentVel = this.f_24974_.m_20184_();
        Vec3 newVel = new Vec3(
            currentVel.f_82479_ * 0.60D + forward.f_82479_ * 0.40D,
            currentVel.f_82480_ * 0.60D + forward.f_82480_ * 0.40D,
            currentVel.f_82481_ * 0.60D + forward.f_82481_ * 0.40D
        );

        this.f_24974_.m_20256_(newVel);
    }
}
