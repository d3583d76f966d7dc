// Stand-in for Mantle's book and client API, written for this mod.
package slimeknights.mantle.client.book;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import slimeknights.mantle.client.book.data.BookData;
import slimeknights.mantle.client.book.repository.BookRepository;

/** Registry of books by id, and of the JSON type adapters book content is read with. */
public final class BookLoader {
    private static final Map<ResourceLocation, BookData> BOOKS = new LinkedHashMap<>();
    private static final Map<Type, Object> GSON_TYPE_ADAPTERS = new LinkedHashMap<>();

    private BookLoader() {
    }

    public static void registerGsonTypeAdapter(Type type, Object adapter) {
        // Adapters are only stored here; unlike Mantle, no Gson reader is built from them.
        GSON_TYPE_ADAPTERS.put(type, adapter);
    }

    public static Map<Type, Object> getGsonTypeAdapters() {
        return Collections.unmodifiableMap(GSON_TYPE_ADAPTERS);
    }

    public static BookData registerBook(ResourceLocation name, BookRepository... repositories) {
        if (BOOKS.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate book " + name);
        }
        BookData book = new BookData(name, repositories);
        BOOKS.put(name, book);
        return book;
    }

    public static BookData getBook(ResourceLocation name) {
        return BOOKS.get(name);
    }

    public static Map<ResourceLocation, BookData> getBooks() {
        return Collections.unmodifiableMap(BOOKS);
    }
}
