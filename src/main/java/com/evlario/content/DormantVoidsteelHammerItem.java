/*
 * A sword-type weapon that splashes damage around each struck target and collects charge on its
 * stack from Shulker kills, storing the count as an integer under TAG_CHARGE. The hit handler
 * raises the count through setCharge. getCharge feeds the tooltip, the 0..13 scaled value, the
 * colour and the placement check. Once the count reaches MAX_CHARGE, using the item on a block
 * places ModBlocks.DORMANT_HAMMER_BLOCK at a position derived from the clicked one and removes one
 * item. The static helpers let other code read or set the same stored charge.
 */
package com.evlario.content;

import com.evlario.registry.ModBlocks;
import com.evlario.registry.ModSounds;
import com.evlario.registry.ModTiers;
import com.evlario.util.EldermanReputationEvents;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DormantVoidsteelHammerItem extends SwordItem {

    /**
     * Key of the integer in the stack's tag; getCharge and setCharge both go through it, so
     * changing it stops earlier saved values from being read.
     */
    private static final String TAG_CHARGE = "ShulkerCharge";
    /**
     * Upper bound of the charge: setCharge clamps to it, the hit handler stops adding at it, and
     * placement, the tooltip, the colour and m_5812_ all test for it.
     */
    private static final int MAX_CHARGE = 20;
    private static final int CHARGE_PER_KILL = 1;

    /**
     * Built once in the constructor and returned for the main hand only; other slots get the
     * superclass result.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public DormantVoidsteelHammerItem(Item.Properties properties) {
        super(ModTiers.VOIDSTEEL, 3, -3.2f, properties);

        // The damage modifier is 3 plus the tier's m_6631_ value, matching the 3 passed to super;
        // a tier value of 4, for example, gives 7.0. The speed modifier repeats the -3.2f passed
        // to super.
        float attackDamage = 3.0f + ModTiers.VOIDSTEEL.m_6631_();
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(
                f_41374_, "Weapon modifier", (double) attackDamage, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(
                f_41375_, "Weapon modifier", (double) -3.2f, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The superclass runs first and its result is returned unchanged; everything below only
        // adds effects.
        boolean result = super.m_7579_(stack, target, attacker);

        // The block runs only when the level flag is false and the attacker is a Player, and under
        // that guard it casts the level to ServerLevel.
        if (!attacker.m_9236_().f_46443_ && attacker instanceof Player player) {
            ServerLevel serverLevel = (ServerLevel) player.m_9236_();

            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.GRAVITY_HAMMER_SWING.get(), SoundSource.PLAYERS,
                    0.6f, 1.0f + serverLevel.f_46441_.m_188501_() * 0.2f);

            double aoeRadius = 2.0;
            float aoeDamage = 4.0f;
            Vec3 impactPos = target.m_20182_();
            // The query box is a cube of side 4 around the target's position; the distance check
            // below trims its corners to a sphere of radius 2.
            AABB area = new AABB(
                    impactPos.f_82479_ - aoeRadius, impactPos.f_82480_ - aoeRadius, impactPos.f_82481_ - aoeRadius,
                    impactPos.f_82479_ + aoeRadius, impactPos.f_82480_ + aoeRadius, impactPos.f_82481_ + aoeRadius
            );

            // The attacker, the struck target and any entity failing m_6084_ are left out, so the
            // target takes only the main hit.
            for (LivingEntity nearby : serverLevel.m_6443_(LivingEntity.class, area,
                    e -> e != player && e != target && e.m_6084_())) {
                double distance = nearby.m_20182_().m_82554_(impactPos);
                if (distance <= aoeRadius) {
                    // Damage falls linearly from 4 at the centre to 0 at the edge: at distance 1.0
                    // it is (1 - 0.5) * 4 = 2.0, at 1.9 it is 0.2. The 0.5 cut-off means only
                    // entities closer than 1.75 are hurt.
                    float damage = (float) ((1.0 - (distance / aoeRadius)) * aoeDamage);
                    if (damage > 0.5f) {
                        // The damage source is built from the player, so splash damage is credited
                        // to them.
                        nearby.m_6469_(serverLevel.m_269111_().m_269075_(player), damage);
                    }
                }
            }

            // Only a Shulker target for which m_21224_ is true counts; the quest update below runs
            // for every such target, even when the charge is already full.
            if (target.m_21224_() && target instanceof Shulker) {
                int currentCharge = getCharge(stack);
                // At full charge nothing is added and no message is sent. From 19, one kill gives
                // 20 and the gold fully-charged message instead of the progress one.
                if (currentCharge < MAX_CHARGE) {
                    int newCharge = Math.min(MAX_CHARGE, currentCharge + CHARGE_PER_KILL);
                    setCharge(stack, newCharge);

                    if (newCharge >= MAX_CHARGE) {
                        player.m_5661_(Component.m_237115_("message.evlario.dormant_hammer.fully_charged")
                                .m_130940_(ChatFormatting.GOLD), true);
                    } else {
                        player.m_5661_(Component.m_237110_("message.evlario.dormant_hammer.charge_gained",
                                newCharge, MAX_CHARGE).m_130940_(ChatFormatting.DARK_PURPLE), true);
                    }
                }

                // Quest: Shulker Kills
                if (player instanceof ServerPlayer sp) {
                    // Runs only for a ServerPlayer and passes a fixed quest id string to
                    // EldermanReputationEvents.
                    EldermanReputationEvents.updateEventQuestProgress(serverLevel, sp, "evlario:charge_hammer_shulkers");
                }
            }
        }

        return result;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();

        // A null player returns PASS before any charge or position check.
        if (player == null) return InteractionResult.PASS;

        // The checks run in a fixed order: charge, then the target position's state, then
        // dimension. Each failure returns FAIL, and only the charge and dimension failures message
        // the player, on the server side only.
        if (getCharge(stack) < MAX_CHARGE) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.evlario.dormant_hammer.not_charged")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResult.FAIL;
        }

        BlockPos placePos = pos.m_7494_();

        // If the state at placePos fails m_60795_, placement fails silently, before the dimension
        // is checked.
        if (!level.m_8055_(placePos).m_60795_()) {
            return InteractionResult.FAIL;
        }

        // Placement is accepted only when the level's key equals Level.f_46430_.
        if (!level.m_46472_().equals(Level.f_46430_)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.evlario.dormant_hammer.wrong_dimension")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResult.FAIL;
        }

        if (!level.f_46443_) {
            BlockState hammerBlock = ModBlocks.DORMANT_HAMMER_BLOCK.get().m_49966_();
            level.m_7731_(placePos, hammerBlock, 3);

            level.m_5594_(null, placePos, SoundEvents.f_11669_, SoundSource.BLOCKS, 1.0f, 0.8f);

            // One item is removed from the held stack whatever the player's abilities, unlike the
            // detonator, which checks an ability flag first.
            stack.m_41774_(1);

            player.m_5661_(Component.m_237115_("message.evlario.dormant_hammer.placed")
                    .m_130940_(ChatFormatting.GOLD), false);
        }

        // m_19078_ receives the client-side flag, so the two sides return different results after
        // a successful placement.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public static int getCharge(ItemStack stack) {
        if (stack.m_41782_()) {
            // Stacks without a tag report 0, so a fresh hammer starts empty.
            return stack.m_41783_().m_128451_(TAG_CHARGE);
        }
        return 0;
    }

    public static void setCharge(ItemStack stack, int charge) {
        // Values are clamped to 0..MAX_CHARGE before storing, so 25 is stored as 20 and -3 as 0.
        charge = Math.max(0, Math.min(MAX_CHARGE, charge));
        stack.m_41784_().m_128405_(TAG_CHARGE, charge);
    }

    public static boolean isFullyCharged(ItemStack stack) {
        return getCharge(stack) >= MAX_CHARGE;
    }

    public static int getMaxCharge() {
        return MAX_CHARGE;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return true;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int charge = getCharge(stack);
        // Scales charge onto 0..13 with rounding: 10 of 20 gives 6.5, rounded to 7; 1 gives 0.65,
        // rounded to 1.
        return Math.round(13.0f * charge / MAX_CHARGE);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        int charge = getCharge(stack);
        // Full charge returns the fixed colour 0xFFD700 instead of the blend.
        if (charge >= MAX_CHARGE) {
            return 0xFFD700;
        }

        // Each channel blends linearly from 0xC83296 at zero charge toward 0xFF64DC. At charge 10
        // (progress 0.5), r = 200 + 55 * 0.5 = 227, g = 50 + 50 * 0.5 = 75 and b = 150 + 70 * 0.5
        // = 185, giving 0xE34BB9.
        float progress = (float) charge / MAX_CHARGE;
        int r = (int) (0xC8 + (0xFF - 0xC8) * progress);
        int g = (int) (0x32 + (0x64 - 0x32) * progress);
        int b = (int) (0x96 + (0xDC - 0x96) * progress);

        // Channels are packed as 0xRRGGBB; each stays within 0..255 because progress is below 1 on
        // this path.
        return (r << 16) | (g << 8) | b;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        int charge = getCharge(stack);
        // Full charge adds the fully-charged and placement-hint lines; otherwise it adds the count
        // out of MAX_CHARGE and the charging hint. Both sets follow the superclass lines.
        if (charge >= MAX_CHARGE) {
            tooltip.add(Component.m_237115_("tooltip.evlario.dormant_hammer.fully_charged")
                    .m_130940_(ChatFormatting.GOLD));
            tooltip.add(Component.m_237115_("tooltip.evlario.dormant_hammer.place_hint")
                    .m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237110_("tooltip.evlario.dormant_hammer.charge", charge, MAX_CHARGE)
                    .m_130940_(ChatFormatting.DARK_PURPLE));
            tooltip.add(Component.m_237115_("tooltip.evlario.dormant_hammer.charge_hint")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Uses the same full-charge test as useOn and the tooltip, through isFullyCharged.
        return isFullyCharged(stack);
    }
}
