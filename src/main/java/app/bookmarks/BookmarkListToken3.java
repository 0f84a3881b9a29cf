package app.bookmarks;

import app.model.TextPair;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<TextPair> at runtime so Gson can rebuild bookmark lists.
 */
public final class BookmarkListToken3 extends TypeToken<List<TextPair>> {

}
