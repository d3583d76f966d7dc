// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.helper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

public final class ToolDamageUtil {
    private ToolDamageUtil() {
    }

    /**
     * Adds damage to the tool, never past its durability stat.
     * @return true when this damage broke the tool
     */
    public static boolean damage(IToolStackView tool, int amount, LivingEntity entity, ItemStack stack) {
        if (amount <= 0 || tool.isBroken()) {
            return false;
        }
        int durability = tool.getStats().getInt(ToolStats.DURABILITY);
        int damage = tool.getDamage();
        int applied = Math.min(amount, durability - damage);
        if (applied <= 0) {
            return false;
        }
        tool.setDamage(damage + applied);
        return tool.isBroken();
    }
}
