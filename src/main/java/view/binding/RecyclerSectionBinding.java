/*
 * Holds one RecyclerView and an embedded CardHeaderBinding under a LinearLayout root. It is built
 * only through the constructor, from views the caller has already found.
 */
package view.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerSectionBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CardHeaderBinding header;

  public RecyclerSectionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull CardHeaderBinding header) {
    this.rootView = rootView;
    this.list = list;
    this.header = header;
  }
}
