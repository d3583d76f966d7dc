// Stand-in for Forge (client events), written for this mod.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries only the target, camera, pose stack and partial tick, whereas Forge's highlight event
 * also hands out the level renderer and the buffer source to draw with.
 */
@Cancelable
public class RenderHighlightEvent extends Event {
    private final HitResult target;
    private final Camera camera;
    private final PoseStack poseStack;
    private final float partialTick;

    protected RenderHighlightEvent(HitResult target, Camera camera, PoseStack poseStack, float partialTick) {
        this.target = target;
        this.camera = camera;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public HitResult getTarget() {
        return target;
    }

    public Camera getCamera() {
        return camera;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    @Cancelable
    public static class Block extends RenderHighlightEvent {
        public Block(BlockHitResult target, Camera camera, PoseStack poseStack, float partialTick) {
            super(target, camera, poseStack, partialTick);
        }

        @Override
        public BlockHitResult getTarget() {
            return (BlockHitResult) super.getTarget();
        }
    }
}
