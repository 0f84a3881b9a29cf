package view.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Same shape as SectionHeaderBinding: a LinearLayout root, a message TextView and a nested card
 * header.
 */
public final class SectionFooterBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final CardHeaderBinding header;

  public SectionFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull CardHeaderBinding header) {
    this.rootView = rootView;
    this.message = message;
    this.header = header;
  }
}
