// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    /**
     * Holds only three of the game's context parts and cannot bake model layers.
     */
    class Context {
        private final EntityRenderDispatcher entityRenderer;
        private final ItemRenderer itemRenderer;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderer, ItemRenderer itemRenderer, Font font) {
            this.entityRenderer = entityRenderer;
            this.itemRenderer = itemRenderer;
            this.font = font;
        }

        public EntityRenderDispatcher m_234447_() { return entityRenderer; }
        public ItemRenderer m_234448_() { return itemRenderer; }
        public Font m_173586_() { return font; }
    }
}
