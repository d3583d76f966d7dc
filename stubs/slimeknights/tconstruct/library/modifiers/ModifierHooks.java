// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.modifiers;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import slimeknights.tconstruct.library.modifiers.hook.armor.ModifyDamageModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.combat.MeleeDamageModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.combat.MeleeHitModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.display.TooltipModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.mining.BlockBreakModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.mining.BreakSpeedModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.ranged.ProjectileLaunchModifierHook;
import slimeknights.tconstruct.library.module.ModuleHook;

/** The modifier hooks, by name; each default leaves things as they are. */
public final class ModifierHooks {
    private static final Map<ResourceLocation, ModuleHook<?>> HOOKS = new LinkedHashMap<>();

    /**
     * Unlike Tinkers' Construct, whose register also takes a merger to combine several modules of
     * one hook, the hooks here carry only a name, a filter class and a default instance.
     */
    public static final ModuleHook<MeleeDamageModifierHook> MELEE_DAMAGE = register("melee_damage",
        MeleeDamageModifierHook.class, (tool, modifier, context, baseDamage, damage) -> damage);
    public static final ModuleHook<MeleeHitModifierHook> MELEE_HIT = register("melee_hit",
        MeleeHitModifierHook.class, new MeleeHitModifierHook() {});
    public static final ModuleHook<ModifyDamageModifierHook> MODIFY_DAMAGE = register("modify_damage",
        ModifyDamageModifierHook.class, (tool, modifier, context, slot, source, amount, isDirectDamage) -> amount);
    public static final ModuleHook<BreakSpeedModifierHook> BREAK_SPEED = register("break_speed",
        BreakSpeedModifierHook.class, (tool, modifier, event, sideHit, isEffective, miningSpeedModifier) -> {});
    public static final ModuleHook<BlockBreakModifierHook> BLOCK_BREAK = register("block_break",
        BlockBreakModifierHook.class, (tool, modifier, context) -> {});
    public static final ModuleHook<ProjectileLaunchModifierHook> PROJECTILE_LAUNCH = register("projectile_launch",
        ProjectileLaunchModifierHook.class, (tool, modifier, shooter, projectile, arrow, persistentData, primary) -> {});
    public static final ModuleHook<TooltipModifierHook> TOOLTIP = register("tooltip",
        TooltipModifierHook.class, (tool, modifier, player, tooltip, tooltipKey, flag) -> {});

    private ModifierHooks() {
    }

    public static <T> ModuleHook<T> register(ResourceLocation name, Class<T> filter, T defaultInstance) {
        if (HOOKS.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate modifier hook " + name);
        }
        ModuleHook<T> hook = new ModuleHook<>(name, filter, defaultInstance);
        HOOKS.put(name, hook);
        return hook;
    }

    private static <T> ModuleHook<T> register(String name, Class<T> filter, T defaultInstance) {
        return register(new ResourceLocation("tconstruct", name), filter, defaultInstance);
    }

    public static ModuleHook<?> getHook(ResourceLocation name) {
        return HOOKS.get(name);
    }
}
