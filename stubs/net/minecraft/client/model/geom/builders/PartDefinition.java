// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** A part of a mesh: its boxes, pose and named children. */
public class PartDefinition {
    private final List<CubeListBuilder.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.Cube> cubes, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes(), pose);
        children.put(name, child);
        return child;
    }

    public PartDefinition m_171597_(String name) { return children.get(name); }

    public List<CubeListBuilder.Cube> cubes() { return cubes; }
    public PartPose pose() { return pose; }
    public Map<String, PartDefinition> children() { return children; }

    /** bake: the part tree with each part at its pose (the stand-in ModelPart holds no boxes). */
    public ModelPart m_171583_(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.m_171583_(texWidth, texHeight)));
        ModelPart part = new ModelPart(baked);
        part.f_104200_ = pose.f_171405_; part.f_104201_ = pose.f_171406_; part.f_104202_ = pose.f_171407_;
        part.f_104203_ = pose.f_171408_; part.f_104204_ = pose.f_171409_; part.f_104205_ = pose.f_171410_;
        return part;
    }
}
