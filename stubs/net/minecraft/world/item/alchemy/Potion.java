// Stand-in for Minecraft's Potion, written for this mod.
package net.minecraft.world.item.alchemy;

import com.google.common.collect.ImmutableList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class Potion {
    @Nullable
    private final String name;
    private final ImmutableList<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = ImmutableList.copyOf(effects);
    }

    public static Potion m_43489_(String id) {
        Potion potion = ForgeRegistries.POTIONS.getValue(ResourceLocation.m_135820_(id));
        return potion == null ? Potions.f_43598_ : potion;
    }

    public String m_43492_(String prefix) {
        if (name != null) {
            return prefix + name;
        }
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(this);
        return prefix + (id == null ? "empty" : id.m_135815_());
    }

    public List<MobEffectInstance> m_43488_() {
        return effects;
    }

    /**
     * Minecraft's hasInstantEffects is true only when some effect is instantaneous; this stub is
     * true for any potion with at least one effect.
     */
    public boolean m_43491_() {
        return !effects.isEmpty();
    }
}
