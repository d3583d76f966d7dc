// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.player;

/** Movement input of the local player, as set by code. */
public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    public boolean f_108572_;
    public boolean f_108573_;
}
