package com.evlario.content;

import slimeknights.tconstruct.library.modifiers.Modifier;

/**
 * Abyssal Hook modifier for Tinkers' Construct.
 */
public class AbyssalHookModifier extends Modifier {
}
