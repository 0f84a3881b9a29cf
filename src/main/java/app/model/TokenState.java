/*
 * Pairs an id with whether it is bookmarked.
 */
package app.model;

public class TokenState {
    public String id;
    public boolean bookmarked;
    public TokenState(String id, boolean bookmarked) {
        this.id = id;
        this.bookmarked = bookmarked;
    }
}
