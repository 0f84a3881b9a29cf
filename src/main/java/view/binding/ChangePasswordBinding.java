/*
 * Carries the two fields ChangePassword reads. AccountTest expects a mismatch to show a toast, and
 * an empty password to set an error on password.
 */
package view.binding;

import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * The change-password form: the new password and its confirmation.
 */
public final class ChangePasswordBinding {
  @NonNull
  public final EditText password;

  @NonNull
  public final EditText confirmPassword;

  public ChangePasswordBinding(@NonNull EditText password, @NonNull EditText confirmPassword) {
    this.password = password;
    this.confirmPassword = confirmPassword;
  }
}
