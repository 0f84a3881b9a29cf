/*
 * Holds two RecyclerViews, list and gridList, under a LinearLayout root, together with an embedded
 * CardHeaderBinding. The header's own views are reached through header rather than through fields
 * here.
 */
package view.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class DualListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView gridList;

  @NonNull
  public final CardHeaderBinding header;

  public DualListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull RecyclerView gridList, @NonNull CardHeaderBinding header) {
    this.rootView = rootView;
    this.list = list;
    this.gridList = gridList;
    this.header = header;
  }
}
