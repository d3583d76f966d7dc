// Stand-in for Minecraft's PotionUtils, written for this mod.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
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
        if (effects.isEmpty()) {
            return stack;
        }
        CompoundTag tag = stack.m_41784_();
        ListTag list = tag.m_128437_(f_150900_, 9);
        for (MobEffectInstance effect : effects) {
            list.add(saveEffect(effect));
        }
        tag.m_128365_(f_150900_, list);
        return stack;
    }

    public static List<MobEffectInstance> m_43571_(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_(f_150900_, 9)) {
            ListTag list = tag.m_128437_(f_150900_, 10);
            for (int i = 0; i < list.size(); ++i) {
                MobEffectInstance effect = loadEffect(list.m_128728_(i));
                if (effect != null) {
                    out.add(effect);
                }
            }
        }
        return out;
    }

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>(m_43579_(stack).m_43488_());
        out.addAll(m_43571_(stack));
        return out;
    }

    private static CompoundTag saveEffect(MobEffectInstance effect) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
        // Forge's save also writes the numeric Id and any hidden underlying effect. Here only this
        // string id and the five fields below are written. loadEffect reads back only forge:id, so
        // an effect stored with just a numeric Id is skipped.
        tag.m_128359_("forge:id", String.valueOf(id));
        tag.m_128344_("Amplifier", (byte) effect.m_19564_());
        tag.m_128405_("Duration", effect.m_19557_());
        tag.m_128379_("Ambient", effect.m_19571_());
        tag.m_128379_("ShowParticles", effect.m_19572_());
        tag.m_128379_("ShowIcon", effect.m_19575_());
        return tag;
    }

    @Nullable
    private static MobEffectInstance loadEffect(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("forge:id"));
        MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
        if (effect == null) {
            return null;
        }
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128445_("Amplifier"),
                tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }
}
