// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.client.model.geom.ModelPart;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        // Unlike Minecraft, this stub takes no ear, cloak, sleeve, pants or jacket parts from the
        // root.
        super(root);
        this.slim = slim;
    }

    public boolean slim() { return slim; }
}
