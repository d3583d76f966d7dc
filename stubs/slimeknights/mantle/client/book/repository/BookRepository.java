// Stand-in for Mantle's book and client API, written for this mod.
package slimeknights.mantle.client.book.repository;

/** A source of book content. */
public abstract class BookRepository {
    public final String domain;

    protected BookRepository(String domain) {
        this.domain = domain;
    }
}
