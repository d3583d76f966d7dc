package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class CallOfTheVoidItem extends BowItem implements EnderChargeable {

    /**
     * ShotCount persists on the bow stack. Empowered is true only while a single release is being
     * processed.
     */
    private static final String TAG_SHOT_COUNT = "ShotCount";
    private static final String TAG_EMPOWERED = "Empowered";

    // Damage type resources
    public static final ResourceKey<DamageType> CALL_OF_THE_VOID_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("evlario", "call_of_the_void")
    );
    public static final ResourceKey<DamageType> CALL_OF_THE_VOID_EXPLOSION_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("evlario", "call_of_the_void_explosion")
    );

    public CallOfTheVoidItem(Item.Properties props) {
        super(props);
    }

    // Draw speed multiplier - higher = faster drawing
    // Use ticks are scaled by this factor before computing power
    private static final float DRAW_SPEED_MULTIPLIER = 1.3f;

    /**
     * Custom arrow power calculation with faster drawing speed.
     * Uses the vanilla bow power curve on scaled use ticks, so the bow
     * reaches full power sooner than a normal bow.
     */
    public static float m_40661_(int useTicks) {
        // Apply draw speed multiplier - fewer ticks needed to reach max power
        float adjustedTicks = useTicks * DRAW_SPEED_MULTIPLIER;
        // Draw time is scaled before the curve is applied. Ten ticks becomes 13, giving f = 0.65
        // and power (0.4225 + 1.3) / 3 ≈ 0.57. Full power arrives at 16 ticks instead of 20.
        float f = adjustedTicks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;

        if (f > 1.0F) {
            f = 1.0F;
        }

        return f;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entityLiving, int timeLeft) {
        if (!(entityLiving instanceof Player player)) {
            super.m_5551_(stack, level, entityLiving, timeLeft);
            return;
        }

        // Check shot count BEFORE firing to determine if this shot is empowered
        int currentShotCount = getShotCount(stack);
        int interval = EvlaRioConfig.COMMON.callOfTheVoidEmpoweredInterval.get();
        // The count is taken before the shot, so an interval of 5 empowers the 5th, 10th and later
        // shots (stored counts 4, 9 and so on).
        boolean wouldBeEmpowered = (currentShotCount + 1) % interval == 0;
        
        // Set empowered BEFORE calling super - this is critical!
        // The parent BowItem.releaseUsing() will call customArrow() which needs to read this
        if (wouldBeEmpowered) {
            setEmpowered(stack, true);
        }

        // Check if player has ammo
        boolean hasAmmo = !player.m_6298_(stack).m_41619_() || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0 || player.m_150110_().f_35937_;
        
        // This is how long the bow was drawn: the full use duration minus the ticks left.
        int useTime = this.m_8105_(stack) - timeLeft;
        float power = m_40661_(useTime);
        boolean hasEnoughPower = power >= 0.1F;

        // Fire the arrow, handing the bow's release the scaled draw time
        super.m_5551_(stack, level, entityLiving, this.m_8105_(stack) - (int) (useTime * DRAW_SPEED_MULTIPLIER));

        // Reset empowered after firing (if not empowered it will be false anyway)
        setEmpowered(stack, false);

        // Check if arrow was actually fired (player has ammo and enough charge)
        // The parent method handles creative mode infinite ammo
        if (hasAmmo && hasEnoughPower) {
            // Increment shot counter AFTER firing (shot was already determined)
            incrementShotCount(stack);

            // Play shoot sound
            if (!level.f_46443_) {
                // This uses wouldBeEmpowered because the stack flag has already been cleared by
                // now.
                if (wouldBeEmpowered) {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            ModSounds.CALL_OF_THE_VOID_SHOOT_CHARGED.get(), SoundSource.PLAYERS, 0.6F, 1.0F);
                } else {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            ModSounds.CALL_OF_THE_VOID_SHOOT.get(), SoundSource.PLAYERS, 0.6F, 1.0F);
                }
            }
        }
    }

    /**
     * Override customArrow to convert the arrow to a VoidArrowEntity.
     * This is called by BowItem when firing.
     * We check the bow stack in the player's hand.
     */
    public AbstractArrow customArrow(AbstractArrow original) {
        // Only the arrow is passed in, so the bow is found in the shooter's hands. The main hand
        // is checked first, then the off hand.
        if (original.m_19749_() instanceof Player player) {
            // Get the ACTUAL bow stack in the player's hand
            ItemStack actualBow = player.m_21205_();
            if (actualBow.m_41619_() || !(actualBow.m_41720_() instanceof CallOfTheVoidItem)) {
                actualBow = player.m_21206_();
            }
            
            if (!actualBow.m_41619_() && actualBow.m_41720_() instanceof CallOfTheVoidItem) {
                if (isEmpowered(actualBow)) {
                    VoidArrowEntity voidArrow = new VoidArrowEntity(original.m_9236_(), player);
                    // The replacement is a new entity, so state already applied to original has to
                    // be copied across.
                    voidArrow.f_36705_ = original.f_36705_;
                    voidArrow.m_36762_(original.m_36792_());
                    voidArrow.m_36735_(original.m_150123_());
                    if (original.m_6060_()) {
                        voidArrow.m_20254_(100);
                    }
                    double damageMult = EvlaRioConfig.COMMON.callOfTheVoidDamageMultiplier.get();
                    // Damage is scaled after copying, so a base of 2.0 with a multiplier of 1.5
                    // gives 3.0.
                    voidArrow.m_36781_(voidArrow.m_36789_() * damageMult);
                    float radius = EvlaRioConfig.COMMON.callOfTheVoidExplosionRadius.get().floatValue();
                    voidArrow.setEmpowered(true, radius);
                    return voidArrow;
                }
            }
        }
        // Not empowered or not a player - use regular arrow with tag
        original.getPersistentData().m_128379_("CallOfTheVoidArrow", true);
        return original;
    }

    /**
     * Handle arrow impact for Call of the Void.
     * Plays impact sound and handles explosion for empowered shots.
     */
    public static void onArrowHit(AbstractArrow arrow, Vec3 hitLocation, ServerLevel level) {
        // Arrows without this flag read as false and get only the plain impact sound.
        boolean isEmpowered = arrow.getPersistentData().m_128471_("CallOfTheVoidEmpowered");

        // Play impact sound
        if (isEmpowered) {
            level.m_6263_(null, hitLocation.f_82479_, hitLocation.f_82480_, hitLocation.f_82481_,
                    ModSounds.CALL_OF_THE_VOID_IMPACT_CHARGED.get(), SoundSource.PLAYERS, 0.6F, 1.0F);
        } else {
            level.m_6263_(null, hitLocation.f_82479_, hitLocation.f_82480_, hitLocation.f_82481_,
                    ModSounds.CALL_OF_THE_VOID_IMPACT.get(), SoundSource.PLAYERS, 0.6F, 1.0F);
        }

        // Handle explosion for empowered arrows
        if (isEmpowered) {
            float explosionRadius = arrow.getPersistentData().m_128457_("CallOfTheVoidExplosionRadius");
            // A missing or non-positive stored radius falls back to 2.0.
            if (explosionRadius <= 0) {
                explosionRadius = 2.0f;
            }

            // Create explosion with particles and sound, but no block damage
            level.m_254849_(null, hitLocation.f_82479_, hitLocation.f_82480_, hitLocation.f_82481_,
                    explosionRadius, Level.ExplosionInteraction.NONE);

            // Deal void-damage to entities in explosion radius
            AABB explosionArea = new AABB(
                    hitLocation.f_82479_ - explosionRadius * 1.5, hitLocation.f_82480_ - explosionRadius * 1.5, hitLocation.f_82481_ - explosionRadius * 1.5,
                    hitLocation.f_82479_ + explosionRadius * 1.5, hitLocation.f_82480_ + explosionRadius * 1.5, hitLocation.f_82481_ + explosionRadius * 1.5
            );

            Entity shooter = arrow.m_19749_();
            DamageSource explosionDamage = new DamageSource(
                    level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(CALL_OF_THE_VOID_EXPLOSION_DAMAGE),
                    shooter
            );

            // The shooter is excluded from the splash damage. If there is no shooter, every living
            // entity in the box is considered.
            for (LivingEntity entity : level.m_6443_(LivingEntity.class, explosionArea,
                    entity -> entity != shooter)) {
                double distance = entity.m_20182_().m_82554_(hitLocation);
                // Reach is 1.5 times the explosion radius, and the box is trimmed to a sphere
                // here. Damage falls linearly: with radius 2 the reach is 3, so an entity 1.5
                // blocks away takes (1 − 0.5) × 4 = 2.
                double maxDistance = explosionRadius * 1.5;
                if (distance <= maxDistance) {
                    // Damage falls off from center to edge
                    float damage = (float) ((1.0 - distance / maxDistance) * 4.0);
                    // At exactly maxDistance the damage is 0 and no hit is applied.
                    if (damage > 0) {
                        entity.m_6469_(explosionDamage, damage);
                    }
                }
            }
        }
    }

    // NBT helper methods

    public static int getShotCount(ItemStack stack) {
        // A stack without a tag counts as 0 shots.
        if (stack.m_41782_()) {
            return stack.m_41783_().m_128451_(TAG_SHOT_COUNT);
        }
        return 0;
    }

    public static void setShotCount(ItemStack stack, int count) {
        stack.m_41784_().m_128405_(TAG_SHOT_COUNT, count);
    }

    public static void incrementShotCount(ItemStack stack) {
        setShotCount(stack, getShotCount(stack) + 1);
    }

    public static boolean isEmpowered(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_(TAG_EMPOWERED);
    }

    public static void setEmpowered(ItemStack stack, boolean empowered) {
        stack.m_41784_().m_128379_(TAG_EMPOWERED, empowered);
    }

    /**
     * Check if the next shot would be empowered based on shot count.
     */
    public static boolean isNextShotEmpowered(ItemStack stack) {
        int shotCount = getShotCount(stack);
        int interval = EvlaRioConfig.COMMON.callOfTheVoidEmpoweredInterval.get();
        return (shotCount + 1) % interval == 0;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        int shotCount = getShotCount(stack);
        int interval = EvlaRioConfig.COMMON.callOfTheVoidEmpoweredInterval.get();
        // The result is always between 1 and interval. With an interval of 5, a count of 4 gives 1
        // (next shot empowered) and a count of 5 gives 5.
        int shotsUntilEmpowered = interval - (shotCount % interval);

        if (shotsUntilEmpowered == 1) {
            tooltip.add(Component.m_237115_("item.evlario.call_of_the_void.next_empowered")
                    .m_130940_(ChatFormatting.GOLD));
        } else {
            tooltip.add(Component.m_237110_("item.evlario.call_of_the_void.shots_until",
                            shotsUntilEmpowered)
                    .m_130940_(ChatFormatting.GRAY));
        }

        if (EnderChargeable.isEndercharged(stack)) {
            tooltip.add(Component.m_237115_("item.evlario.endercharged")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }

    // EnderChargeable implementation

    @Override
    public int getEnderchargeRepairAmount() {
        return EvlaRioConfig.COMMON.callOfTheVoidRepairAmount.get();
    }

    @Override
    public boolean m_6832_(ItemStack repair, ItemStack ingredient) {
        // Voidsteel ingots repair the bow in addition to whatever the base bow accepts.
        return ingredient.m_150930_(ModItems.VOIDSTEEL_INGOT.get()) || super.m_6832_(repair, ingredient);
    }
}
