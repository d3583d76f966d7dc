package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The Void Quiver - an offhand item that enhances arrows with Voided effect.
 * 
 * Mechanics:
 * - Must be in offhand
 * - When ready, the next shot is imbued and starts the cooldown
 * - Each shot while on cooldown reduces the remaining cooldown
 * - Imbued arrows apply Voided to the entity they hit
 */
public class VoidQuiverItem extends Item {
    
    // NBT keys for quiver state
    private static final String TAG_COOLDOWN_END_TIME = "CooldownEndTime";
    /**
     * The start time is used only to compute progress. Readiness depends on the end time alone.
     */
    private static final String TAG_COOLDOWN_START_TIME = "CooldownStartTime";
    /**
     * Holds the cooldown state seen on the previous pass, so the ready sound plays once, when that
     * state changes.
     */
    private static final String TAG_WAS_ON_COOLDOWN = "WasOnCooldown";
    
    public VoidQuiverItem(Properties props) {
        super(props);
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        ItemStack offhandStack = player.m_21206_();

        // Using the quiver from the main hand while the offhand is empty moves a copy into the
        // offhand and empties the main hand.
        if (hand == InteractionHand.MAIN_HAND && offhandStack.m_41619_()) {
            player.m_21008_(InteractionHand.OFF_HAND, held.m_41777_());
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            return InteractionResultHolder.m_19092_(ItemStack.f_41583_, level.m_5776_());
        }

        return InteractionResultHolder.m_19098_(held);
    }
    
    /**
     * Server-side tick to handle "ready" sound when cooldown expires.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(entity instanceof Player player)) return;

        ItemStack heldStack = player.m_21206_();
        // This is a reference comparison. Only the exact stack in the offhand is tracked, so a
        // quiver anywhere else keeps its last flag value.
        if (heldStack != stack) return;
        
        long now = level.m_46467_();
        long endTime = getCooldownEndTime(stack);
        boolean wasOnCooldown = stack.m_41782_() && stack.m_41783_().m_128471_(TAG_WAS_ON_COOLDOWN);
        boolean isOnCooldown = endTime > now;
        
        // Play ready sound when cooldown just finished (server side only)
        if (!level.f_46443_ && wasOnCooldown && !isOnCooldown && level instanceof ServerLevel serverLevel) {
            // Small distinguishable ding when ready - lower volume than effect applications
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.VOID_QUIVER_READY.get(), SoundSource.PLAYERS, 0.4F, 1.0F);
        }
        
        // Update the tracking flag
        stack.m_41784_().m_128379_(TAG_WAS_ON_COOLDOWN, isOnCooldown);
    }
    
    // ========== Cooldown Management ==========
    
    private static long getCooldownEndTime(ItemStack stack) {
        if (!stack.m_41782_()) return 0L;
        return stack.m_41783_().m_128454_(TAG_COOLDOWN_END_TIME);
    }
    
    private static void setCooldownEndTime(ItemStack stack, long startTime, long endTime) {
        stack.m_41784_().m_128356_(TAG_COOLDOWN_START_TIME, startTime);
        stack.m_41784_().m_128356_(TAG_COOLDOWN_END_TIME, endTime);
    }
    
    /**
     * Calculates the cooldown progress (0.0 = just started, 1.0 = ready).
     */
    public static float getCooldownProgress(ItemStack stack, long currentGameTime) {
        if (!stack.m_41782_()) return 1.0f; // No cooldown data = ready
        
        long startTime = stack.m_41783_().m_128454_(TAG_COOLDOWN_START_TIME);
        long endTime = stack.m_41783_().m_128454_(TAG_COOLDOWN_END_TIME);
        
        // Current time is checked first, so a finished cooldown reports 1.0 before the start time
        // is looked at.
        if (endTime <= currentGameTime) {
            return 1.0f; // Cooldown complete
        }
        if (endTime <= startTime) {
            return 1.0f; // Invalid cooldown data = ready
        }
        
        long totalDuration = endTime - startTime;
        long elapsed = currentGameTime - startTime;
        // Example: start 100, end 300 and now 150 give 50 / 200 = 0.25.
        return Math.max(0.0f, Math.min(1.0f, (float) elapsed / (float) totalDuration));
    }
    
    /**
     * Checks if the quiver is ready to fire (not on cooldown).
     */
    public static boolean isReady(Player player, ItemStack quiverStack) {
        long now = player.m_9236_().m_46467_();
        long endTime = getCooldownEndTime(quiverStack);
        return endTime <= now;
    }
    
    /**
     * Starts the charged ability cooldown on the quiver.
     */
    public static void startCooldown(Player player, ItemStack quiverStack) {
        int cooldownTicks = EvlaRioConfig.COMMON.voidQuiverCooldownTicks.get();
        long now = player.m_9236_().m_46467_();
        // A configured cooldown of zero or less gives an end time no later than now, so the quiver
        // is ready again at once.
        long endTime = now + cooldownTicks;
        setCooldownEndTime(quiverStack, now, endTime);
        // Setting the flag here turns the glint off immediately. It also lets the next pass play
        // the ready sound, even for a zero-length cooldown.
        quiverStack.m_41784_().m_128379_(TAG_WAS_ON_COOLDOWN, true);
    }
    
    /**
     * Reduces the current cooldown remaining by refundTicks.
     * The end time never moves before the current time.
     */
    public static void reduceCooldown(Player player, ItemStack quiverStack, int refundTicks) {
        long now = player.m_9236_().m_46467_();
        long endTime = getCooldownEndTime(quiverStack);
        
        if (endTime <= now) {
            // Already ready, nothing to reduce
            return;
        }
        
        // The start time is kept, so progress jumps forward instead of restarting. Example: start
        // 100, end 300 and a refund of 40 at now 150 give end 260 and progress 50 / 160.
        long startTime = quiverStack.m_41782_() 
            ? quiverStack.m_41783_().m_128454_(TAG_COOLDOWN_START_TIME) 
            : now;
        // Clamping to now means a large refund leaves the quiver exactly ready, with the end never
        // set before the current time.
        long newEndTime = Math.max(now, endTime - refundTicks);
        setCooldownEndTime(quiverStack, startTime, newEndTime);
    }
    
    // ========== Arrow Imbuing Logic ==========
    
    /**
     * Attempts to imbue an arrow when shot.
     * - If on cooldown: reduces cooldown and shot is NOT imbued
     * - If ready: starts cooldown and shot IS imbued
     * 
     * @return true if the arrow was imbued with void, false if still on cooldown
     */
    public static boolean tryImbueArrow(Player player, ItemStack quiverStack) {
        // A shot taken during the cooldown only shortens it. The shot that finds the quiver ready
        // is the one that gets imbued and restarts the cooldown.
        if (!isReady(player, quiverStack)) {
            // Still on cooldown - reduce it instead
            int reductionTicks = EvlaRioConfig.COMMON.voidQuiverCooldownReductionPerShot.get();
            reduceCooldown(player, quiverStack, reductionTicks);
            return false;
        }
        
        // Ready - start cooldown and imbue the arrow
        startCooldown(player, quiverStack);
        return true;
    }
    
    /**
     * Called when a void-imbued arrow hits an entity.
     * Applies Voided effect.
     */
    public static void onImbuedArrowHit(AbstractArrow arrow, LivingEntity target, ServerLevel level) {
        // Apply Voided effect
        int duration = EvlaRioConfig.COMMON.voidQuiverVoidedDuration.get();
        int amplifier = EvlaRioConfig.COMMON.voidQuiverVoidedAmplifier.get();
        
        target.m_7292_(new MobEffectInstance(ModEffects.VOIDED.get(), duration, amplifier, false, true, true));
        
        // Play impact sound
        Vec3 pos = target.m_20182_();
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
            ModSounds.VOID_QUIVER_IMPACT_CHARGED.get(), SoundSource.PLAYERS, 0.6f, 1.0f);
    }
    
    /**
     * Called when a void-imbued arrow is fired by the player.
     */
    public static void onImbuedArrowFired(Player player, ServerLevel level) {
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            ModSounds.VOID_QUIVER_SHOT_CHARGED.get(), SoundSource.PLAYERS, 0.6f, 1.0f);
    }
    
    /**
     * Called when a normal arrow is fired by the player (not while charged).
     */
    public static void onNormalArrowFired(Player player, ServerLevel level) {
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            ModSounds.VOID_QUIVER_SHOT.get(), SoundSource.PLAYERS, 0.5f, 1.0f);
    }
    
    // ========== Display & Properties ==========
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.evlario.void_quiver.desc")
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.evlario.void_quiver.offhand")
            .m_130940_(ChatFormatting.DARK_PURPLE));
        
        // Show current Voided bonus
        int damagePercent = (int) (VoidedEffect.getDamageBonus() * 100.0);
        tooltip.add(Component.m_237110_("item.evlario.void_quiver.voided_info", damagePercent)
            .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }
    
    @Override
    public boolean m_5812_(ItemStack stack) {
        // Glint unless the quiver is on cooldown
        return !stack.m_41782_() || !stack.m_41783_().m_128471_(TAG_WAS_ON_COOLDOWN);
    }
    
    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.RARE;
    }
    
    @Override
    public boolean m_8120_(ItemStack stack) {
        return false; // Not enchantable
    }
    
    /**
     * Checks if the player is currently holding the quiver in their offhand.
     */
    public static boolean isHeldInOffhand(Player player) {
        return player.m_21206_().m_41720_() instanceof VoidQuiverItem;
    }
    
    /**
     * Gets the quiver from the player's offhand, or null if not holding one.
     */
    @Nullable
    public static ItemStack getQuiverFromOffhand(Player player) {
        ItemStack offhand = player.m_21206_();
        if (offhand.m_41720_() instanceof VoidQuiverItem) {
            return offhand;
        }
        return null;
    }
}
