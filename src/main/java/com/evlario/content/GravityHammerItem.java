/*
 * Hammer weapon whose hits and slams pull nearby living entities toward the wielder and damage
 * them, scaled by how charged the swing was. onLeftClickEntity saves the charge into the player's
 * persistent data at the start of an attack. The hit handler reads that saved value back, because
 * by then the live value has been reset. Both the hit path and the static performGravitySlam path
 * end in applyGravityPullStatic, which needs a ServerLevel. It computes a scale from the charge,
 * pushes and damages each entity inside a sphere around the impact point, then spawns a particle
 * ring and plays the impact sound.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModSounds;
import com.evlario.util.EvlaRioDataKeys;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * GravityHammerItem - A powerful hammer that creates gravity wells.
 * Charging increases pull radius, pull strength and AoE damage.
 */
public class GravityHammerItem extends SwordItem implements EnderChargeable {

    /**
     * Value handed to EnderChargeable through getEnderchargeRepairAmount; the shown code does
     * nothing else with it.
     */
    private static final int ENDERCHARGE_REPAIR_AMOUNT = 200;

    /**
     * Every AoE hit from this hammer resolves this evlario:gravity_hammer key in the server's
     * registry, for every entity it damages.
     */
    public static final ResourceKey<DamageType> GRAVITY_HAMMER_DAMAGE = ResourceKey.m_135785_(
        Registries.f_268580_,
        new ResourceLocation("evlario", "gravity_hammer")
    );

    /**
     * Built once in the constructor and returned only for the main hand.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public GravityHammerItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);

        // The damage modifier is the constructor's modifier plus the tier's m_6631_ value, so 6
        // plus 3 gives an ADDITION modifier of 9.0. The speed modifier uses the raw constructor
        // value.
        float attackDamage = attackDamageModifier + tier.m_6631_();
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(
            f_41374_, "Weapon modifier", (double)attackDamage, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(
            f_41375_, "Weapon modifier", (double)attackSpeedModifier, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Every other slot falls back to the superclass, so the hammer adds nothing there.
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);

        // The pull runs only on the server and only for player attackers; any other attacker just
        // gets the superclass result.
        if (!attacker.m_9236_().f_46443_ && attacker instanceof Player player) {
            // Pitch is 0.85 plus up to 0.15 times a random float, so repeated swings sound
            // slightly different.
            player.m_9236_().m_6263_(
                null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.GRAVITY_HAMMER_SWING.get(),
                SoundSource.PLAYERS,
                0.8f,
                0.85f + player.m_9236_().f_46441_.m_188501_() * 0.15f
            );

            // The attack resets the charge before this hook runs, so the charge that
            // onLeftClickEntity kept at the start of the attack is used.
            float chargeLevel = player.getPersistentData().m_128457_(EvlaRioDataKeys.GRAVITY_HAMMER_ATTACK_CHARGE);
            // A saved charge of 0.1 or less gives no pull, only the normal hit.
            if (chargeLevel > 0.1f) {
                // The impact point is half a block above the target. The target itself is passed
                // in so the pull skips it, since it already took the normal hit.
                Vec3 impactPos = target.m_20182_().m_82520_(0, 0.5, 0);
                applyGravityPull(player, impactPos, target, chargeLevel);
            }
        }

        return result;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Saves the charge at the moment of the click under GRAVITY_HAMMER_ATTACK_CHARGE, where
        // m_7579_ reads it later. Returning false lets the attack go ahead.
        player.getPersistentData().m_128350_(EvlaRioDataKeys.GRAVITY_HAMMER_ATTACK_CHARGE, getChargeLevel(player));
        return false;
    }

    public static float getChargeLevel(Player player) {
        // Reads player.m_36403_ with 0.5 as its argument; isChargedAttack and the hit path both
        // rely on this one source.
        return player.m_36403_(0.5f);
    }

    public static boolean isChargedAttack(Player player) {
        // A charge of 0.95 or more counts as charged; 0.94 does not.
        return getChargeLevel(player) >= 0.95f;
    }

    public static void performGravitySlam(Player player, ItemStack stack, float chargeLevel) {
        // The client side returns first. The ServerLevel check then binds the level used for the
        // sound and the pull.
        if (player.m_9236_().f_46443_) return;

        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        double reach = 3.0;
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        // The end point lies 3 blocks out from the eyes along the view direction.
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(reach));

        // The ray stops at block outlines and ignores fluids, so water in the way does not shorten
        // the slam.
        BlockHitResult hitResult = player.m_9236_().m_45547_(new ClipContext(
            eyePos, endPos,
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE,
            player
        ));

        Vec3 impactPos;
        // A block hit puts the impact where the ray met the block; a miss uses the full 3-block
        // point in the air.
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            impactPos = hitResult.m_82450_();
        } else {
            impactPos = endPos;
        }

        serverLevel.m_6263_(
            null,
            player.m_20185_(), player.m_20186_(), player.m_20189_(),
            ModSounds.GRAVITY_HAMMER_SWING.get(),
            SoundSource.PLAYERS,
            0.8f,
            0.85f + serverLevel.f_46441_.m_188501_() * 0.15f
        );

        // A null primary target means only the player is excluded from the pull.
        applyGravityPullStatic(serverLevel, player, impactPos, null, chargeLevel);

        // Costs 1 durability per slam and hands the player and the MAINHAND slot to the callback.
        stack.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
    }

    private void applyGravityPull(Player player, Vec3 impactPos, @Nullable LivingEntity primaryTarget, float chargeLevel) {
        // Instance wrapper used by the hit path; on a non-server level it does nothing.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        applyGravityPullStatic(serverLevel, player, impactPos, primaryTarget, chargeLevel);
    }

    /**
     * Apply gravity pull effect.
     * At 0% charge: 20% pull radius/strength, 20% AoE damage
     * At 100% charge: 100% pull radius/strength, 100% AoE damage
     */
    public static void applyGravityPullStatic(ServerLevel serverLevel, Player player, Vec3 impactPos, @Nullable LivingEntity primaryTarget, float chargeLevel) {
        // Base radius, strength and damage are read from the common config on every call, so a
        // config change applies from the next swing.
        double baseRadius = EvlaRioConfig.COMMON.gravityHammerPullRadius.get();
        double basePullStrength = EvlaRioConfig.COMMON.gravityHammerPullStrength.get();
        float baseAoeDamage = EvlaRioConfig.COMMON.gravityHammerAoeDamage.get().floatValue();

        // Scale from 20% (at 0% charge) to 100% (at 100% charge)
        float effectScale = 0.2f + (chargeLevel * 0.8f);
        // At charge 0.5 the scale is 0.2 + 0.4 = 0.6, so a base radius of 5.0 becomes 3.0. Charge
        // 0 still gives 20%.
        double pullRadius = baseRadius * effectScale;
        double pullStrength = basePullStrength * effectScale;
        float aoeDamage = baseAoeDamage * effectScale;

        // Entities are pulled toward a point half a block above the player's position, not toward
        // the impact point.
        Vec3 pullTarget = player.m_20182_().m_82520_(0, 0.5, 0);

        // This is a cube of half-width pullRadius around the impact; the distance check below
        // trims it to a sphere.
        AABB area = new AABB(
            impactPos.f_82479_ - pullRadius,
            impactPos.f_82480_ - pullRadius,
            impactPos.f_82481_ - pullRadius,
            impactPos.f_82479_ + pullRadius,
            impactPos.f_82480_ + pullRadius,
            impactPos.f_82481_ + pullRadius
        );

        // Skips the player and the primary target, and keeps only entities for which m_6084_ is
        // true and m_5833_ is false.
        List<LivingEntity> nearbyEntities = serverLevel.m_6443_(LivingEntity.class, area,
            e -> e != player && (primaryTarget == null || e != primaryTarget) && e.m_6084_() && !e.m_5833_());

        for (LivingEntity entity : nearbyEntities) {
            double distanceToImpact = entity.m_20182_().m_82554_(impactPos);
            // Entities past the radius (the cube corners) or within 0.5 of the impact get neither
            // pull nor damage.
            if (distanceToImpact > pullRadius || distanceToImpact <= 0.5) continue;

            double distanceToPlayer = entity.m_20182_().m_82554_(pullTarget);
            Vec3 pullDirection = pullTarget.m_82546_(entity.m_20182_()).m_82541_();
            // Farther entities are pulled harder, at 0.6 to 1.2 times the strength. For example, 2
            // blocks from the player with radius 4 gives factor 0.5 and 0.9 times the strength.
            // Distances past the radius are capped at factor 1.0.
            double distanceFactor = Math.min(1.0, distanceToPlayer / pullRadius);
            Vec3 pullVelocity = pullDirection.m_82490_(pullStrength * (0.6 + distanceFactor * 0.6));
            // Adds 0.2 upward, so every pull has an upward part.
            pullVelocity = pullVelocity.m_82520_(0, 0.2, 0);

            // The pull is added to the entity's current motion rather than replacing it.
            entity.m_20256_(entity.m_20184_().m_82549_(pullVelocity));
            entity.f_19812_ = true;
            entity.f_19864_ = true;

            // Damage falls from full at the impact to half at the radius edge. For example, AoE 6
            // at half the radius gives 6 × 0.75 = 4.5.
            float damage = aoeDamage * (float)(1.0 - (distanceToImpact / pullRadius) * 0.5);
            // Amounts of 0.5 or less are dropped, so a low-charge pull on a small base damage may
            // hurt no one.
            if (damage > 0.5f) {
                // The damage type is looked up in the server's registry on each hit and attributed
                // to the player.
                DamageSource gravityDamage = new DamageSource(
                    serverLevel.m_9598_().m_175515_(Registries.f_268580_)
                        .m_246971_(GRAVITY_HAMMER_DAMAGE),
                    player
                );
                entity.m_6469_(gravityDamage, damage);
            }
        }

        // Particles and the impact sound play once per call, even when no entity was in range.
        spawnGravityParticles(serverLevel, impactPos, pullRadius);

        serverLevel.m_6263_(
            null,
            impactPos.f_82479_, impactPos.f_82480_, impactPos.f_82481_,
            ModSounds.GRAVITY_HAMMER_IMPACT.get(),
            SoundSource.PLAYERS,
            0.6f,
            0.8f + serverLevel.f_46441_.m_188501_() * 0.4f
        );
    }

    private static void spawnGravityParticles(ServerLevel level, Vec3 center, double radius) {
        // 20 points spaced 18 degrees apart on a ring of 0.8 × radius, half a block above the
        // center.
        int particleCount = 20;
        for (int i = 0; i < particleCount; i++) {
            double angle = 2 * Math.PI * i / particleCount;
            double x = center.f_82479_ + Math.cos(angle) * radius * 0.8;
            double z = center.f_82481_ + Math.sin(angle) * radius * 0.8;
            double y = center.f_82480_ + 0.5;

            // Each ring point gets an inward offset of 0.3 times its distance from the center,
            // passed with the second particle.
            double vx = (center.f_82479_ - x) * 0.3;
            double vz = (center.f_82481_ - z) * 0.3;

            level.m_8767_(ParticleTypes.f_123760_, x, y, z, 2, 0.1, 0.2, 0.1, 0.05);
            level.m_8767_(ParticleTypes.f_123789_, x, y, z, 1, vx, 0.1, vz, 0.1);
        }

        // A single particle at the center finishes the effect.
        level.m_8767_(ParticleTypes.f_123813_,
            center.f_82479_, center.f_82480_ + 0.5, center.f_82481_,
            1, 0, 0, 0, 0);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Two fixed lines follow the superclass lines; the endercharged line is added only when
        // EnderChargeable reports it.
        tooltip.add(Component.m_237115_("tooltip.evlario.gravity_hammer.ability").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.evlario.gravity_hammer.description").m_130940_(ChatFormatting.GRAY));
        if (EnderChargeable.isEndercharged(stack)) {
            tooltip.add(Component.m_237115_("tooltip.evlario.endercharged").m_130940_(ChatFormatting.GREEN));
        }
    }

    @Override
    public int getEnderchargeRepairAmount() {
        return ENDERCHARGE_REPAIR_AMOUNT;
    }
}
