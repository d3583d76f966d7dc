/*
 * Defines armour stats per material. Each ArmorItem.Type is turned into an index by slot(), and
 * durability and defence are read from per-slot arrays in the order boots, leggings, chestplate,
 * helmet.
 */
package com.evlario.registry;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * The two armour sets. The arguments are the name, the durability multiplier, the defence of boots,
 * leggings, chestplate and helmet, enchantability, toughness, knockback resistance and the repair
 * ingredient. Voidsteel sits above netherite, as ModTiers.VOIDSTEEL does for tools.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    /**
     * Voidsteel durability is 13, 15, 16 and 11 times 45: boots 585, leggings 675, chestplate 720,
     * helmet 495.
     */
    VOIDSTEEL("evlario:voidsteel", 45, new int[]{4, 7, 9, 4}, 18, 4.0F, 0.15F,
            () -> Ingredient.m_43929_(new ItemLike[]{ModItems.VOIDSTEEL_INGOT.get()})),
    /**
     * Ender durability is the same base values times 20: boots 260, leggings 300, chestplate 320,
     * helmet 220; its toughness and knockback resistance are zero.
     */
    ENDER("evlario:ender", 20, new int[]{2, 5, 6, 2}, 15, 0.0F, 0.0F,
            () -> Ingredient.m_43929_(new ItemLike[]{Items.f_42584_}));

    // Vanilla's base durability per slot, in the order boots, leggings, chestplate, helmet.
    private static final int[] BASE_DURABILITY = {13, 15, 16, 11};

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantability;
    private final float toughness;
    private final float knockbackResistance;
    /**
     * Held as a supplier so ModItems.VOIDSTEEL_INGOT.get() runs only when m_6230_ is called, not
     * while the enum loads; each call builds a new Ingredient.
     */
    private final Supplier<Ingredient> repair;

    ModArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantability,
                      float toughness, float knockbackResistance, Supplier<Ingredient> repair) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantability = enchantability;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repair = repair;
    }

    /**
     * Any type other than boots, leggings or chestplate falls to index 3, the helmet entry.
     */
    private static int slot(ArmorItem.Type type) {
        return switch (type) {
            case BOOTS -> 0;
            case LEGGINGS -> 1;
            case CHESTPLATE -> 2;
            default -> 3;
        };
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return BASE_DURABILITY[slot(type)] * durabilityMultiplier;
    }

    /**
     * For example, a voidsteel chestplate maps to index 2 and gets defense[2] = 9.
     */
    @Override
    public int m_7366_(ArmorItem.Type type) {
        return defense[slot(type)];
    }

    @Override
    public int m_6646_() {
        return enchantability;
    }

    /**
     * Both materials return the same sound.
     */
    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11675_;
    }

    @Override
    public Ingredient m_6230_() {
        return repair.get();
    }

    @Override
    public String m_6082_() {
        return name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
