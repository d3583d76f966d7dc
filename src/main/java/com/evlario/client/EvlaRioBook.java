/*
 * Registers the Mantle guide book once and keeps the resulting BookData in a static field for
 * later lookups. init is called from ClientSetup's enqueued client work. Later calls return early,
 * and getBook returns null until init has run.
 */
package com.evlario.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import slimeknights.mantle.client.book.BookLoader;
import slimeknights.mantle.client.book.data.BookData;
import slimeknights.mantle.client.book.repository.BookRepository;
import slimeknights.mantle.client.book.repository.FileRepository;
import slimeknights.mantle.client.book.transformer.BookTransformer;

/**
 * Holds the guide book loaded through Mantle from "book/evlario_guide" in the evlario namespace.
 */
public final class EvlaRioBook {
    public static final ResourceLocation BOOK_ID = new ResourceLocation("evlario", "evlario_guide");
    private static BookData guideBook;

    private EvlaRioBook() {}

    public static void init() {
        if (guideBook != null) {
            return;
        }

        // The Component adapter is registered before the book is, so Mantle's Gson can parse chat
        // component values while reading the book.
        BookLoader.registerGsonTypeAdapter(Component.class, new Component.Serializer());
        guideBook = BookLoader.registerBook(BOOK_ID, new BookRepository[] {
                new FileRepository(new ResourceLocation(BOOK_ID.m_135827_(),
                        "book/" + BOOK_ID.m_135815_()))
        });
        // The padding transformer is attached to the registered book data after registration, so
        // it applies to this book alone.
        guideBook.addTransformer(BookTransformer.paddingTransformer());
    }

    public static BookData getBook() {
        return guideBook;
    }
}
