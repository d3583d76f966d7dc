// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.modifiers.hook.display;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.TooltipFlag;
import slimeknights.mantle.client.TooltipKey;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

public interface TooltipModifierHook {
    void addTooltip(IToolStackView tool, ModifierEntry modifier, Player player, List<Component> tooltip,
                    TooltipKey tooltipKey, TooltipFlag tooltipFlag);
}
