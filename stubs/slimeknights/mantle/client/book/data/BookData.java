// Stand-in for Mantle, written for this mod (shell, to be filled by its work package WP9).
package slimeknights.mantle.client.book.data;

public class BookData {
}
