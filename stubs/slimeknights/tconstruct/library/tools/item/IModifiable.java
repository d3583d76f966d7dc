// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.tools.item;

import slimeknights.tconstruct.library.tools.definition.ToolDefinition;

/** An item that is a modifiable tool. */
public interface IModifiable {
    ToolDefinition getToolDefinition();
}
