// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.context;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/** The entity whose equipment is being considered, with its modifiable tools by slot. */
public class EquipmentContext {
    private final LivingEntity entity;
    private final Map<EquipmentSlot, ToolStack> tools = new EnumMap<>(EquipmentSlot.class);

    public EquipmentContext(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    /** The tool worn or held in the slot, or null when the item there is not modifiable. */
    public IToolStackView getToolInSlot(EquipmentSlot slot) {
        return tools.computeIfAbsent(slot, s -> {
            ItemStack stack = entity.m_6844_(s);
            return !stack.m_41619_() && stack.m_41720_() instanceof IModifiable ? ToolStack.from(stack) : null;
        });
    }
}
