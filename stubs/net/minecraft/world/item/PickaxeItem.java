// Stand-in for Minecraft's PickaxeItem, written for this mod.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super((float) attackDamageModifier, attackSpeedModifier, tier, TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "mineable/pickaxe")), properties);
    }
}
