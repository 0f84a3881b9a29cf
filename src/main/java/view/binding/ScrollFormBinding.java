/*
 * Holds a small form inside a ScrollView root: an image, username and password EditTexts, a card
 * and a CountryCodePicker. usernameField and passwordField share a type and sit next to each other
 * in the constructor. Swapping them at the call site compiles, but makes each field point at the
 * other's view.
 */
package view.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.hbb20.CountryCodePicker;

public final class ScrollFormBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EditText usernameField;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final CardView card;

  @NonNull
  public final CountryCodePicker countryPicker;

  public ScrollFormBinding(@NonNull ScrollView rootView, @NonNull ImageView image,
      @NonNull EditText usernameField, @NonNull EditText passwordField,
      @NonNull TextView signUpLink, @NonNull CardView card,
      @NonNull CountryCodePicker countryPicker) {
    this.rootView = rootView;
    this.image = image;
    this.usernameField = usernameField;
    this.passwordField = passwordField;
    this.card = card;
    this.countryPicker = countryPicker;
  }
}
