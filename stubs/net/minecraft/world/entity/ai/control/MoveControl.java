// Stand-in for Minecraft's MoveControl (host game), written for this mod: holds the wanted position and speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Only MOVE_TO acts here; the game's control also strafes and jumps, and counts height in its stop
 * check.
 */
public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_;   // wantedX, wantedY, wantedZ
    protected double f_24978_;                        // speedModifier
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }
    public boolean m_24995_() { return f_24981_ == Operation.MOVE_TO; }
    public double m_24999_() { return f_24978_; }
    public double m_25000_() { return f_24975_; }
    public double m_25001_() { return f_24976_; }
    public double m_25002_() { return f_24977_; }
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) f_24981_ = Operation.MOVE_TO;
    }
    /** Turns the mob toward the wanted position and sets its speed; no physics moves it. */
    public void m_8126_() {
        if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            double dx = f_24975_ - f_24974_.m_20185_(), dz = f_24977_ - f_24974_.m_20189_();
            if (dx * dx + dz * dz < 2.5E-7) { f_24974_.f_20902_ = 0; return; }
            float yaw = (float) (Math.atan2(dz, dx) * (180F / Math.PI)) - 90.0F;
            f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, 90.0F));
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
        } else {
            f_24974_.f_20902_ = 0;
        }
    }
    protected float m_24991_(float from, float to, float maxStep) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        d = Math.max(-maxStep, Math.min(maxStep, d));
        float r = from + d;
        // Unlike the game, the result is not wrapped back into 0 to 360.
        return r;
    }
    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
