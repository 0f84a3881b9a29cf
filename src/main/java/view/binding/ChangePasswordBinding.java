package view.binding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * The change-password form: the new password and its confirmation.
 */
public final class ChangePasswordBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText confirmPassword;

  public ChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText password,
      @NonNull EditText confirmPassword) {
    this.rootView = rootView;
    this.password = password;
    this.confirmPassword = confirmPassword;
  }
}
