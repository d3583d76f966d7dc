// Stand-in for Mantle's book and client API, written for this mod.
package slimeknights.mantle.client;

/** Which modifier key is held while a tooltip is built. */
public enum TooltipKey {
    NORMAL, SHIFT, CONTROL, ALT, UNKNOWN
}
