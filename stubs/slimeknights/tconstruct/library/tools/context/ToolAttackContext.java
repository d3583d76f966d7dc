// Stand-in for Tinkers' Construct, written for this mod (shell, to be filled by its work package WP9).
package slimeknights.tconstruct.library.tools.context;

public class ToolAttackContext {
}
