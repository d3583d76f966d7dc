// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.nbt;

import net.minecraft.world.item.Item;
import slimeknights.tconstruct.library.modifiers.ModifierId;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

public interface IToolStackView {
    Item getItem();

    ToolDefinition getDefinition();

    MaterialNBT getMaterials();

    ModifierNBT getModifiers();

    default int getModifierLevel(ModifierId modifier) {
        return getModifiers().getLevel(modifier);
    }

    StatsNBT getStats();

    ModDataNBT getPersistentData();

    ModDataNBT getVolatileData();

    int getDamage();

    /** Sets the damage, clamped to 0..durability; reaching the durability breaks the tool. */
    void setDamage(int damage);

    boolean isBroken();

    default int getCurrentDurability() {
        return Math.max(0, getStats().getInt(ToolStats.DURABILITY) - getDamage());
    }
}
