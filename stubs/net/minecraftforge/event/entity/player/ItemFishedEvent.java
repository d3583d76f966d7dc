// Stand-in for Forge (player events), written for this mod.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * This extends plain Event and holds no player, whereas Forge's ItemFishedEvent is a PlayerEvent
 * for the hook's owner.
 */
@Cancelable
public class ItemFishedEvent extends Event {
    private final List<ItemStack> stacks = new ArrayList<>();
    private final FishingHook hook;
    private int rodDamage;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook) {
        this.stacks.addAll(stacks);
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    public int getRodDamage() {
        return rodDamage;
    }

    public void damageRodBy(int rodDamage) {
        this.rodDamage = rodDamage;
    }

    public List<ItemStack> getDrops() {
        return stacks;
    }

    public FishingHook getHookEntity() {
        return hook;
    }
}
