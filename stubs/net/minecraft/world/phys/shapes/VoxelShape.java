// Stand-in for Minecraft's VoxelShape (plain union of boxes in block units), written for this mod.
package net.minecraft.world.phys.shapes;

import java.util.List;

public class VoxelShape {
    /** Each box is {minX, minY, minZ, maxX, maxY, maxZ}. */
    private final List<double[]> boxes;

    VoxelShape(List<double[]> boxes) { this.boxes = List.copyOf(boxes); }

    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }

    public List<double[]> boxes() { return boxes; }

    /** The full 0..1 cube (as one box of this shape). */
    public boolean isFullBlock() {
        for (double[] b : boxes)
            if (b[0] <= 0 && b[1] <= 0 && b[2] <= 0 && b[3] >= 1 && b[4] >= 1 && b[5] >= 1) return true;
        return false;
    }

    /** min(axis 0/1/2) over all boxes */
    public double min(int axis) {
        double m = Double.POSITIVE_INFINITY;
        for (double[] b : boxes) m = Math.min(m, b[axis]);
        return m;
    }

    /** max(axis 0/1/2) over all boxes */
    public double max(int axis) {
        double m = Double.NEGATIVE_INFINITY;
        for (double[] b : boxes) m = Math.max(m, b[axis + 3]);
        return m;
    }
}
