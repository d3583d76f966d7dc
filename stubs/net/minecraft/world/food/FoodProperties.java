// Stand-in for Minecraft's FoodProperties (host game), written for this mod.
package net.minecraft.world.food;

import com.mojang.datafixers.util.Pair;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final int nutrition; private final float saturationModifier; private final boolean isMeat, canAlwaysEat, fastFood;
    private final List<Pair<Supplier<MobEffectInstance>, Float>> effects;
    FoodProperties(Builder b) { nutrition = b.nutrition; saturationModifier = b.saturation; isMeat = b.meat; canAlwaysEat = b.alwaysEat; fastFood = b.fast; effects = List.copyOf(b.effects); }
    public int m_38744_() { return nutrition; }
    public float m_38745_() { return saturationModifier; }
    public boolean m_38746_() { return isMeat; }
    public boolean m_38747_() { return canAlwaysEat; }
    public boolean m_38748_() { return fastFood; }
    public List<Pair<MobEffectInstance, Float>> m_38749_() {
        List<Pair<MobEffectInstance, Float>> l = new ArrayList<>();
        for (Pair<Supplier<MobEffectInstance>, Float> p : effects) l.add(Pair.of(p.getFirst() == null ? null : p.getFirst().get(), p.getSecond()));
        return l;
    }
    public List<Pair<Supplier<MobEffectInstance>, Float>> getEffectSuppliers() { return effects; }

    public static class Builder {
        private int nutrition; private float saturation; private boolean meat, alwaysEat, fast;
        private final List<Pair<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();
        public Builder() {}
        public Builder m_38760_(int n) { nutrition = n; return this; }
        public Builder m_38758_(float s) { saturation = s; return this; }
        public Builder m_38757_() { meat = true; return this; }
        public Builder m_38765_() { alwaysEat = true; return this; }
        public Builder m_38766_() { fast = true; return this; }
        public Builder effect(Supplier<MobEffectInstance> effect, float probability) { effects.add(Pair.of(effect, probability)); return this; }
        public Builder m_38762_(MobEffectInstance effect, float probability) { effects.add(Pair.of(() -> effect, probability)); return this; }
        public FoodProperties m_38767_() { return new FoodProperties(this); }
    }
}
