/*
 * Keeps the root, the country code picker and the phone field for ForgotPass. AccountTest sets the
 * picker to IN and expects a two-digit number to put an error on phoneField without showing the
 * progress dialog.
 */
package view.binding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hbb20.CountryCodePicker;

/**
 * The forgot-password form: the phone number with its country code.
 */
public final class ForgotPassBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CountryCodePicker countryPicker;

  @NonNull
  public final EditText phoneField;

  public ForgotPassBinding(@NonNull LinearLayout rootView, @NonNull CountryCodePicker countryPicker,
      @NonNull EditText phoneField) {
    this.rootView = rootView;
    this.countryPicker = countryPicker;
    this.phoneField = phoneField;
  }
}
