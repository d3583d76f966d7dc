// Stand-in for Mantle's book and client API, written for this mod.
package slimeknights.mantle.client.book.transformer;

import slimeknights.mantle.client.book.data.BookData;

/** Changes a book after it is loaded. */
public abstract class BookTransformer {
    private static final BookTransformer PADDING = new BookTransformer() {
        @Override
        public void transform(BookData book) {
            // Padding pages only affect the drawn layout.
        }
    };

    public abstract void transform(BookData book);

    public static BookTransformer paddingTransformer() {
        return PADDING;
    }
}
