// Stand-in for Minecraft's TooltipComponent, written for this mod.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
