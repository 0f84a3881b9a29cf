/*
 * Holds a form's views inside a ScrollView root: an image, a CountryCodePicker, a checkbox, four
 * EditTexts, a LinearLayout container, a card and a footer text. The constructor is the only way
 * to fill it; callers pass views they have already found. Every field is final, so the holder
 * never changes which view it points to.
 */
package view.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.hbb20.CountryCodePicker;

public final class RegistrationFormBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CountryCodePicker countryPicker;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final EditText nameField;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final EditText phoneField;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final EditText location;

  /**
   * The first three EditTexts arrive in the order name, email, phone. footerText is the last
   * TextView argument; another TextView comes earlier, so positions matter.
   */
  public RegistrationFormBinding(@NonNull ScrollView rootView, @NonNull ImageView image,
      @NonNull CountryCodePicker countryPicker, @NonNull AppCompatCheckBox checkbox,
      @NonNull EditText nameField, @NonNull EditText emailField, @NonNull EditText phoneField,
      @NonNull TextView termstxt, @NonNull LinearLayout container,
      @NonNull CardView card, @NonNull TextView footerText,
      @NonNull EditText location) {
    this.rootView = rootView;
    this.image = image;
    this.countryPicker = countryPicker;
    this.checkbox = checkbox;
    this.nameField = nameField;
    this.emailField = emailField;
    this.phoneField = phoneField;
    this.container = container;
    this.card = card;
    this.footerText = footerText;
    // location is the fourth EditText and arrives last, after card and footerText. It must not be
    // confused with the three EditTexts passed together earlier, because a mix-up still compiles.
    this.location = location;
  }
}
