// Stand-in for Minecraft's ProjectileWeaponItem, written for this mod.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public abstract class ProjectileWeaponItem extends Item {
    /**
     * Minecraft matches the arrows item tag; this stub matches any stack whose item is an
     * ArrowItem.
     */
    public static final Predicate<ItemStack> f_43005_ = stack -> stack.m_41720_() instanceof ArrowItem;

    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    public Predicate<ItemStack> m_6442_() {
        return m_6437_();
    }

    public abstract Predicate<ItemStack> m_6437_();

    public static ItemStack m_43010_(LivingEntity entity, Predicate<ItemStack> predicate) {
        if (predicate.test(entity.m_21120_(InteractionHand.OFF_HAND))) {
            return entity.m_21120_(InteractionHand.OFF_HAND);
        }
        return predicate.test(entity.m_21120_(InteractionHand.MAIN_HAND)) ? entity.m_21120_(InteractionHand.MAIN_HAND) : ItemStack.f_41583_;
    }

    @Override
    public int m_6473_() {
        return 1;
    }

    public abstract int m_6615_();
}
