// Stand-in for Minecraft, written for this mod.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/** The camera: position and rotation as set. */
public class Camera {
    private Vec3 position;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot;
    private float yRot;

    public Vec3 m_90583_() { return position; }

    public void m_90584_(Vec3 position) { this.position = position; }

    /**
     * Sets only the angles and the quaternion; Minecraft's also turns the camera's forward, up and
     * left vectors.
     */
    public void m_90572_(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0f);
    }

    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
    public Quaternionf m_253121_() { return rotation; }
}
