/*
 * Pairs a message TextView with an embedded CardHeaderBinding under a LinearLayout root, so a
 * header and one line of text can be updated through one object.
 */
package view.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class SectionHeaderBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final CardHeaderBinding header;

  public SectionHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull CardHeaderBinding header) {
    this.rootView = rootView;
    this.message = message;
    this.header = header;
  }
}
