// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.geom.ModelPart;

public class TropicalFishModelB<T extends Entity> extends ColorableHierarchicalModel<T> {
    private final ModelPart root;

    public TropicalFishModelB(ModelPart root) {
        this.root = root;
    }

    @Override public ModelPart m_142109_() { return root; }

    /**
     * Empty in this stub; Minecraft's version sways the tail as time passes.
     */
    @Override public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                  float netHeadYaw, float headPitch) {}
}
