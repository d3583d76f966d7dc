// Stand-in for Minecraft's PotionUtils, written for this mod.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionUtils {
    public static final String f_150900_ = "CustomPotionEffects";
    public static final String f_150902_ = "Potion";

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(potion);
        if (potion == Potions.f_43598_ || id == null) {
            stack.m_41749_(f_150902_);
        } else {
            stack.m_41784_().m_128359_(f_150902_, id.toString());
        }
        return stack;
    }

    public static Potion m_43579_(ItemStack stack) {
        return m_43577_(stack.m_41783_());
    }

    public static Potion m_43577_(@Nullable CompoundTag tag) {
        return tag == null ? Potions.f_43598_ : Potion.m_43489_(tag.m_128461_(f_150902_));
    }

    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        throw new UnsupportedOperationException("WP3 stand-in: pending other packages");
    }

    public static List<MobEffectInstance> m_43571_(ItemStack stack) {
        throw new UnsupportedOperationException("WP3 stand-in: pending other packages");
    }

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>(m_43579_(stack).m_43488_());
        out.addAll(m_43571_(stack));
        return out;
    }
}
