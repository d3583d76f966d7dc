/*
 * Makes a damageable item that, when used in The End by a server player with enough Elderman
 * reputation, sends that player a packet to open a relay shop. The packet carries their reputation
 * points and level, the shop list built for that level, and a count of their ender coins. Each
 * opening has a 50% chance of costing the configured durability. Damage that reaches the maximum
 * stays pinned there and sets a Broken tag that blocks use until setBroken clears it. Maximum
 * durability comes from config, and the bar width and colour are computed from it here.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.data.EldermanReputation;
import com.evlario.data.EldermanReputationData;
import com.evlario.network.EldermanShopPurchasePacket;
import com.evlario.network.ModNetworking;
import com.evlario.network.OpenRelayShopPacket;
import com.evlario.registry.ModItems;
import com.evlario.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EnderRelayItem extends Item implements EnderChargeable {
    /**
     * The broken flag lives in the stack's tag, separate from the damage value.
     */
    private static final String TAG_BROKEN = "Broken";

    public EnderRelayItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // Only usable in The End
        if (!level.m_46472_().equals(Level.f_46430_)) {
            // The dimension and broken checks also run on the client so it returns a failing
            // result too, but only the server sends the message.
            if (!level.f_46443_) {
                player.m_5661_(
                    Component.m_237115_("item.evlario.ender_relay.wrong_dimension").m_130940_(ChatFormatting.RED),
                    true
                );
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        
        // Check if broken
        if (isBroken(stack)) {
            if (!level.f_46443_) {
                player.m_5661_(
                    Component.m_237115_("item.evlario.ender_relay.broken").m_130940_(ChatFormatting.RED),
                    true
                );
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            ServerLevel serverLevel = (ServerLevel) level;
            // Reputation is looked up per player UUID in level-wide saved data.
            EldermanReputationData data = EldermanReputationData.get(serverLevel);
            
            int repPoints = data.getReputation(player.m_20148_());
            EldermanReputation repLevel = EldermanReputation.fromPoints(repPoints);
            
            // Check reputation (level 2 required)
            if (repLevel.getLevel() < 2) {
                player.m_5661_(
                    Component.m_237115_("item.evlario.ender_relay.rep_required")
                        .m_130940_(ChatFormatting.RED),
                    true
                );
                return InteractionResultHolder.m_19100_(stack);
            }
            
            // Reduce durability when opening
            int openCost = EvlaRioConfig.COMMON.enderRelayOpenCost.get();
            // The broken check already passed, so the use that breaks the relay still opens the
            // shop this time.
            if (serverLevel.m_213780_().m_188501_() < 0.5f) { // 50% chance to damage
                damageRelay(stack, openCost);
            }
            
            // Open shop
            List<EldermanShopPurchasePacket.ShopItemData> shopItems = 
                EldermanShopPurchasePacket.buildShopData(serverLevel, repLevel.getLevel());
            
            // Count player's ender coins
            int playerCoins = countPlayerCoins(serverPlayer);
            
            ModNetworking.sendToPlayer(
                new OpenRelayShopPacket(repPoints, repLevel.getLevel(), shopItems, playerCoins),
                serverPlayer
            );
            
            // Play sound
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.ENDER_RELAY.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
        }
        
        // The client never runs the reputation check, so it reaches this line whenever the
        // dimension and broken checks pass.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
    
    /**
     * Example: max 100, damage 95, amount 10 gives 105, so damage is set to 100 and the Broken tag
     * is added; 95 + 4 would just store 99.
     */
    public static void damageRelay(ItemStack stack, int amount) {
        int maxDamage = stack.m_41776_();
        int currentDamage = stack.m_41773_();
        int newDamage = currentDamage + amount;
        
        if (newDamage >= maxDamage) {
            stack.m_41721_(maxDamage);
            setBroken(stack, true);
        } else {
            stack.m_41721_(newDamage);
        }
    }

    public static int getRemainingDurability(ItemStack stack) {
        return stack.m_41776_() - stack.m_41773_();
    }
    
    public static boolean isBroken(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_BROKEN);
    }
    
    /**
     * Clearing removes the key and, if the tag is then empty, drops the tag so the stack carries
     * no tag at all.
     */
    public static void setBroken(ItemStack stack, boolean broken) {
        if (broken) {
            stack.m_41784_().m_128379_(TAG_BROKEN, true);
        } else {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                tag.m_128473_(TAG_BROKEN);
                if (tag.m_128456_()) {
                    stack.m_41751_(null);
                }
            }
        }
    }
    
    private int countPlayerCoins(ServerPlayer player) {
        int count = 0;
        // Every inventory slot is scanned and the stack sizes of all ender coin stacks are summed.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.ENDER_COIN.get())) {
                count += stack.m_41613_();
            }
        }
        return count;
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.evlario.ender_relay.desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.evlario.ender_relay.desc2").m_130940_(ChatFormatting.DARK_PURPLE));
        
        int remaining = getRemainingDurability(stack);
        int max = stack.m_41776_();
        
        // A broken relay shows the broken line in place of the remaining-durability line.
        if (isBroken(stack)) {
            tooltip.add(Component.m_237115_("item.evlario.ender_relay.broken_tooltip").m_130940_(ChatFormatting.RED));
        } else {
            tooltip.add(Component.m_237110_("tooltip.evlario.durability", remaining, max)
                .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
    
    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }
    
    @Override
    public int getMaxDamage(ItemStack stack) {
        // The config is read on every call, so changing it affects existing stacks as well.
        return EvlaRioConfig.COMMON.enderRelayDurability.get();
    }
    
    @Override
    public boolean isDamageable(ItemStack stack) {
        return true;
    }
    
    @Override
    public boolean m_142522_(ItemStack stack) {
        return stack.m_41773_() > 0;
    }
    
    @Override
    public int m_142158_(ItemStack stack) {
        int maxDamage = getMaxDamage(stack);
        if (maxDamage <= 0) return 13; // Full width
        // Example: damage 10 of 40 gives 13 − 3.25 = 9.75, rounded to a width of 10.
        return Math.round(13.0f - stack.m_41773_() * 13.0f / maxDamage);
    }
    
    @Override
    public int m_142159_(ItemStack stack) {
        int maxDamage = getMaxDamage(stack);
        if (maxDamage <= 0) return 0xFF00FF00; // Green for no durability limit
        
        // The ratio is the remaining share of durability: at full durability the first and third
        // components are 0.9 and 1.0, and at zero they fall to 0.8 and 0.6.
        float ratio = Math.max(0.0f, 1.0f - (float) stack.m_41773_() / maxDamage);
        // Purple-ish color for Ender Relay
        return Mth.m_14169_(0.8f + ratio * 0.1f, 0.7f, 0.6f + ratio * 0.4f);
    }
    
    @Override
    public int getEnderchargeRepairAmount() {
        // A fixed amount reported through EnderChargeable, independent of the configured
        // durability.
        return 24;
    }
}
