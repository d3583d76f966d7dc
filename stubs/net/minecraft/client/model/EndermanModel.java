// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.client.model.geom.ModelPart;

public class EndermanModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * Neither flag changes the pose in this stub, unlike Minecraft, whose setup reads them.
     */
    public boolean f_102581_;
    public boolean f_102582_;

    public EndermanModel(ModelPart root) {
        super(root);
    }
}
