// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.player;

/** Movement input of the local player: the direction keys held (up, down, left, right, jump, sneak) as set by code; tick turns them into impulses. */
public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    public boolean f_108572_;
    public boolean f_108573_;

    /** tick: forward and left impulses of 1, -1 or 0 from the keys held. */
    public void tick() {
        f_108567_ = f_108568_ == f_108569_ ? 0F : f_108568_ ? 1F : -1F;
        f_108566_ = f_108570_ == f_108571_ ? 0F : f_108570_ ? 1F : -1F;
    }
}
