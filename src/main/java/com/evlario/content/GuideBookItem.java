/*
 * Opens a Mantle book GUI for the held stack when the item is used, taking the book from
 * EvlaRioBook.
 */
package com.evlario.content;

import com.evlario.client.EvlaRioBook;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import slimeknights.mantle.client.book.data.BookData;

/**
 * Opens the guide book that EvlaRioBook loads, on the client.
 */
public class GuideBookItem extends Item {

    public GuideBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The book is fetched and opened only when f_46443_ is set; otherwise nothing opens, and
        // the held stack is still returned with that flag.
        if (level.f_46443_) {
            BookData book = EvlaRioBook.getBook();
            // If EvlaRioBook.getBook() yields null, the use stops here with no GUI and no error.
            if (book != null) {
                book.openGui(hand, stack);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
