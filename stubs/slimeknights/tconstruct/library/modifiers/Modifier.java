// Stand-in for Tinkers' Construct's library API, written for this mod.
package slimeknights.tconstruct.library.modifiers;

import net.minecraft.network.chat.Component;
import slimeknights.tconstruct.library.module.ModuleHook;
import slimeknights.tconstruct.library.module.ModuleHookMap;

/** A tool modifier; its hooks are collected once, from registerHooks, when it is built. */
public class Modifier {
    private final ModuleHookMap hooks;
    private ModifierId id;

    public Modifier() {
        ModuleHookMap.Builder builder = ModuleHookMap.builder();
        registerHooks(builder);
        this.hooks = builder.build();
    }

    protected void registerHooks(ModuleHookMap.Builder hookBuilder) {
    }

    public final ModuleHookMap getHooks() {
        return hooks;
    }

    public final <T> T getHook(ModuleHook<T> hook) {
        return hooks.getOrDefault(hook);
    }

    /** Set by ModifierManager when the modifier is registered. */
    final void setId(ModifierId id) {
        if (this.id != null && !this.id.equals(id)) {
            throw new IllegalStateException("Modifier " + this.id + " registered again as " + id);
        }
        this.id = id;
    }

    public ModifierId getId() {
        if (id == null) {
            throw new IllegalStateException("Modifier " + getClass().getName() + " has no id: not registered");
        }
        return id;
    }

    public String getTranslationKey() {
        ModifierId modifierId = getId();
        return "modifier." + modifierId.m_135827_() + "." + modifierId.m_135815_().replace('/', '.');
    }

    public Component getDisplayName() {
        // Unlike Tinkers' Construct, no colour style is applied to the name here.
        return Component.m_237115_(getTranslationKey());
    }

    public Component getDisplayName(int level) {
        return Component.m_237115_(getTranslationKey()).m_130946_(" ")
            .m_7220_(Component.m_237115_("enchantment.level." + level));
    }

    @Override
    public String toString() {
        return "Modifier[" + (id == null ? getClass().getSimpleName() : id) + "]";
    }
}
