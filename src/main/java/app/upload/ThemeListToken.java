package app.upload;

import app.model.ExpoDetails;
import i.d.b.b0.TypeToken;

import java.util.List;

/**
 * Lets Gson restore the "themes" preference as List<ExpoDetails> despite type erasure.
 */
public final class ThemeListToken extends TypeToken<List<ExpoDetails>> {

}
