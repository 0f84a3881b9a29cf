/*
 * Collects a list screen's views under a RelativeLayout root: a title, a progress bar, a search
 * field and a RecyclerView. It also holds three nested holders, for the navigation menu, the error
 * view and the card header, which are passed in whole. Their views are reached through navigation,
 * errorState and header. The constructor is the only way to build one, and each stored field is
 * set once.
 */
package view.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ListScreenBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final NavigationMenuBinding navigation;

  @NonNull
  public final ErrorRetryBinding errorState;

  @NonNull
  public final CardHeaderBinding header;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final RecyclerView list;

  public ListScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull NavigationMenuBinding navigation, @NonNull ErrorRetryBinding errorState,
      @NonNull CardHeaderBinding header, @NonNull TextView title, @NonNull ProgressBar progress,
      @NonNull RelativeLayout container, @NonNull EditText searchField,
      @NonNull LinearLayout searchLayout, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.navigation = navigation;
    this.errorState = errorState;
    this.header = header;
    this.title = title;
    this.progress = progress;
    this.container = container;
    this.searchField = searchField;
    this.list = list;
  }
}
