/*
 * Gathers the institution list screen's views from an inflated layout in one call through bind.
 * bind looks up each id with Homepage.requireView, wraps the error block in its own
 * ErrorRetryBinding and casts the root to DrawerLayout. The public constructor instead takes views
 * that have already been found, in the same positional order, and only stores them.
 */
package view.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Homepage;

/**
 * Institution list screen: the list with search, progress, empty and error views, and the filter
 * drawer (drawerLayout, the root) with its group list and apply, clear and close buttons.
 */
public final class TalkToInstituteBinding {
  /**
   * bind stores the root view itself here, so this field is both the screen root and the filter
   * drawer.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView reloadButton;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final TextView filterButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView noMessage;

  @NonNull
  public final ErrorRetryBinding errorState;

  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final ImageView filterClose;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final TextView clearButton;

  public TalkToInstituteBinding(@NonNull DrawerLayout drawerLayout, @NonNull ImageView closeButton,
      @NonNull ImageView reloadButton, @NonNull EditText searchField, @NonNull TextView filterButton,
      @NonNull RecyclerView list, @NonNull ProgressBar progress, @NonNull TextView noMessage,
      @NonNull ErrorRetryBinding errorState, @NonNull RecyclerView filterList,
      @NonNull ImageView filterClose, @NonNull Button applyButton, @NonNull TextView clearButton) {
    this.drawerLayout = drawerLayout;
    this.closeButton = closeButton;
    this.reloadButton = reloadButton;
    this.searchField = searchField;
    this.filterButton = filterButton;
    this.list = list;
    this.progress = progress;
    this.noMessage = noMessage;
    this.errorState = errorState;
    this.filterList = filterList;
    this.filterClose = filterClose;
    this.applyButton = applyButton;
    this.clearButton = clearButton;
  }

  /**
   * The root must be a DrawerLayout; a missing view is reported by its resource name.
   */
  @NonNull
  public static TalkToInstituteBinding bind(@NonNull View root) {
    // Java evaluates arguments left to right, so the cast runs before any lookup, and a root that
    // is not a DrawerLayout throws ClassCastException at once. The ids map to fields by position:
    // instlist becomes list, prgrs becomes progress, filtrlist becomes filterList, and erlay
    // becomes errorState through ErrorRetryBinding.bind.
    return new TalkToInstituteBinding((DrawerLayout) root, Homepage.requireView(root, R.id.closebt),
        Homepage.requireView(root, R.id.reloadbt), Homepage.requireView(root, R.id.searchet),
        Homepage.requireView(root, R.id.filterbt), Homepage.requireView(root, R.id.instlist),
        Homepage.requireView(root, R.id.prgrs), Homepage.requireView(root, R.id.nomsg),
        ErrorRetryBinding.bind(Homepage.requireView(root, R.id.erlay)), Homepage.requireView(root, R.id.filtrlist),
        Homepage.requireView(root, R.id.filterclose), Homepage.requireView(root, R.id.applybt),
        Homepage.requireView(root, R.id.clearbt));
  }
}
