// Stand-in for Minecraft's FishingRodHookedTrigger, written for this mod: each trigger call is recorded.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;

public class FishingRodHookedTrigger {
    public record Call(ServerPlayer player, ItemStack rod, FishingHook hook, List<ItemStack> stacks) {}

    private final List<Call> calls = new ArrayList<>();

    /** trigger */
    public void m_40416_(ServerPlayer player, ItemStack rod, FishingHook hook, Collection<ItemStack> stacks) {
        // Only records the call; Minecraft's trigger instead checks the player's matching
        // advancement criteria.
        calls.add(new Call(player, rod, hook, List.copyOf(stacks)));
    }

    public List<Call> calls() { return calls; }
}
