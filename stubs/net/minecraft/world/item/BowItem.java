// Stand-in for Minecraft's BowItem, written for this mod.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    /** Releasing a drawn bow: shoots an arrow (through customArrow) and uses one of the player's arrows. */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) {
            return;
        }
        boolean creative = player.m_150110_().f_35937_;
        boolean infinite = creative || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
        ItemStack ammo = player.m_6298_(stack);
        if (ammo.m_41619_() && !infinite) {
            return;
        }
        if (ammo.m_41619_()) {
            ammo = new ItemStack(Items.f_42412_);
        }
        // Forge's ArrowLooseEvent is not fired here, so listeners cannot change the charge or
        // cancel the shot as they can in Forge.
        float power = m_40661_(m_8105_(stack) - timeLeft);
        if (power < 0.1F) {
            return;
        }
        boolean keepAmmo = creative || (ammo.m_41720_() instanceof ArrowItem arrowItem && arrowItem.isInfinite(ammo, stack, player));
        if (!level.f_46443_) {
            ArrowItem arrowItem = (ArrowItem) (ammo.m_41720_() instanceof ArrowItem ? ammo.m_41720_() : Items.f_42412_);
            AbstractArrow arrow = customArrow(arrowItem.m_6394_(level, ammo, player));
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            if (power == 1.0F) {
                arrow.m_36762_(true);
            }
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            if (powerLevel > 0) {
                arrow.m_36781_(arrow.m_36789_() + (double) powerLevel * 0.5D + 0.5D);
            }
            int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (punch > 0) {
                arrow.m_36735_(punch);
            }
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) {
                arrow.m_20254_(100);
            }
            stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
            if (keepAmmo || creative && (ammo.m_150930_(Items.f_42737_) || ammo.m_150930_(Items.f_42738_))) {
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }
            level.m_7967_(arrow);
        }
        // Unlike vanilla, no bow sound is played, no item-used stat is awarded and an emptied ammo
        // stack is not removed from the inventory.
        if (!keepAmmo && !creative) {
            ammo.m_41774_(1);
        }
    }

    /** Forge hook: lets a bow replace the arrow it is about to shoot. */
    public AbstractArrow customArrow(AbstractArrow arrow) {
        return arrow;
    }

    public static float m_40661_(int charge) {
        float f = (float) charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Forge's ArrowNockEvent is not posted, so no listener can override this result.
        boolean hasAmmo = !player.m_6298_(stack).m_41619_();
        if (!player.m_150110_().f_35937_ && !hasAmmo) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public Predicate<ItemStack> m_6437_() {
        return f_43005_;
    }

    @Override
    public int m_6615_() {
        return 15;
    }
}
