/*
 * Temporary inventory backed by a crate stack held in one of a player's hands. Changes and closing
 * write the contents back through FishingCrateItem.saveItems, and closing an empty crate removes
 * one crate from the hand. Stacks set from outside are handed to the player instead of being
 * stored. While suppressUpdates is set, stacks are stored directly and nothing is saved.
 */
package com.evlario.content;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

final class FishingCrateContainer extends SimpleContainer {

    private final ItemStack crateStack;
    private final ServerPlayer player;
    private final InteractionHand hand;
    private boolean removing;
    private boolean suppressUpdates;

    FishingCrateContainer(int size, ItemStack crateStack, ServerPlayer player,
            InteractionHand hand) {
        super(size);
        this.crateStack = crateStack;
        this.player = player;
        this.hand = hand;
    }

    /**
     * Returns false for every slot and stack.
     */
    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return false;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (suppressUpdates || stack.m_41619_()) {
            super.m_6836_(slot, stack);
            return;
        }

        // Items put back into the crate are returned to the player instead.
        ItemStack returned = stack.m_41777_();
        // The slot keeps its old content. A copy goes to the player, falling back to m_36176_ when
        // m_36054_ returns false.
        if (!player.m_150109_().m_36054_(returned)) {
            player.m_36176_(returned, false);
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        // Reference comparison, so a different stack with equal contents fails.
        return player.m_21120_(hand) == crateStack;
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        if (!removing && !suppressUpdates) {
            FishingCrateItem.saveItems(crateStack, this);
        }
    }

    @Override
    public void m_5785_(Player player) {
        super.m_5785_(player);
        // Skipped while removing, so a crate already being consumed is not written back.
        if (!removing && !suppressUpdates) {
            FishingCrateItem.saveItems(crateStack, this);
            if (m_7983_()) {
                removeCrate();
            }
        }
    }

    void setSuppressUpdates(boolean suppressUpdates) {
        this.suppressUpdates = suppressUpdates;
    }

    /**
     * Guarded so the crate shrinks at most once. Nothing is removed when the player's f_35937_
     * flag is set.
     */
    void removeCrate() {
        if (removing) {
            return;
        }

        if (player.m_150110_().f_35937_) {
            return;
        }

        // Set before shrinking so later change or close calls skip saving. Only the same stack
        // instance still in the hand loses one item.
        removing = true;
        ItemStack inHand = player.m_21120_(hand);
        if (inHand == crateStack) {
            inHand.m_41774_(1);
        }
    }
}
