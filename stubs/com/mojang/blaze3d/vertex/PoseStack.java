// Stand-in for Minecraft (Mojang libraries), written for this mod.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of pose/normal matrices (joml); push/pop and the transforms work as usual. */
public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        poseStack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { m_85850_().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) {
        Pose p = m_85850_();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0f) p.normal.scale(-1f);
        } else {
            float ix = 1f / x, iy = 1f / y, iz = 1f / z;
            float k = (float) Math.cbrt(ix * iy * iz);
            p.normal.scale(k * ix, k * iy, k * iz);
        }
    }

    public void m_252781_(Quaternionf rotation) {
        Pose p = m_85850_();
        p.pose.rotate(rotation);
        p.normal.rotate(rotation);
    }

    public void m_85836_() {
        Pose p = m_85850_();
        poseStack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    /**
     * This stub throws when only the base pose is left; Minecraft's version removes it without any
     * check.
     */
    public void m_85849_() {
        if (poseStack.size() <= 1) throw new IllegalStateException("PoseStack: pop without push");
        poseStack.removeLast();
    }

    public Pose m_85850_() { return poseStack.getLast(); }

    /** True when only the base pose is left (every push was popped). */
    public boolean m_85851_() { return poseStack.size() == 1; }

    public int depth() { return poseStack.size() - 1; }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
