// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.item;

import net.minecraft.world.item.Item;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;

/** A registered tool (or armour piece) of a definition; its stacks carry their materials, stats and modifiers as ToolStack NBT. */
public class ModifiableItem extends Item implements IModifiable {
    private final ToolDefinition definition;

    public ModifiableItem(Item.Properties properties, ToolDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    @Override
    public ToolDefinition getToolDefinition() {
        return definition;
    }
}
