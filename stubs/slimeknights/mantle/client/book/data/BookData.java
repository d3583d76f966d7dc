// Stand-in for Mantle's book and client API, written for this mod.
package slimeknights.mantle.client.book.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import slimeknights.mantle.client.book.repository.BookRepository;
import slimeknights.mantle.client.book.transformer.BookTransformer;

/** A registered book: its repositories and transformers; loading and each opening are recorded. */
public class BookData {
    private final ResourceLocation id;
    private final List<BookRepository> repositories = new ArrayList<>();
    private final List<BookTransformer> transformers = new ArrayList<>();
    private final List<Opening> openings = new ArrayList<>();
    private boolean loaded;

    public BookData(ResourceLocation id, BookRepository... repositories) {
        this.id = id;
        Collections.addAll(this.repositories, repositories);
    }

    public ResourceLocation getId() {
        return id;
    }

    public List<BookRepository> getRepositories() {
        return repositories;
    }

    public void addRepository(BookRepository repository) {
        repositories.add(repository);
    }

    public void addTransformer(BookTransformer transformer) {
        transformers.add(transformer);
    }

    public List<BookTransformer> getTransformers() {
        return transformers;
    }

    /** Applies the transformers once, as Mantle does the first time the book is needed. */
    public void load() {
        if (loaded) return;
        loaded = true;
        for (BookTransformer transformer : transformers) {
            transformer.transform(this);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Opens the book screen (loading the book first); the opening is recorded. */
    public void openGui(InteractionHand hand, ItemStack item) {
        load();
        openings.add(new Opening(hand, item));
    }

    public List<Opening> getOpenings() {
        return openings;
    }

    public record Opening(InteractionHand hand, ItemStack item) {
    }
}
