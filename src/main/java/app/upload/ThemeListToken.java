/*
 * Captures List<ExpoDetails> for Gson, the shape ThemeSync writes under "themes".
 */
package app.upload;

import app.model.ExpoDetails;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ThemeListToken extends TypeToken<List<ExpoDetails>> {

}
