/*
 * Holds the video talk list screen's views: a RecyclerView with its progress and empty-message
 * views, plus nested bindings for the header card, navigation menu and error-with-retry block. It
 * only stores references and looks nothing up, so the caller must pass views already found in the
 * inflated layout.
 */
package view.binding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Video talk list screen binding. The layout root is passed twice; the second slot becomes root.
 */
public final class ActivityVideotalkBinding {
  @NonNull
  public final NavigationMenuBinding navigation;

  @NonNull
  public final ErrorRetryBinding errorRetry;

  @NonNull
  public final CardHeaderBinding header;

  @NonNull
  public final TextView noMessage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView list;

  /**
   * The nested bindings arrive already built, so each must be bound to its own included sub-layout
   * before this constructor runs.
   */
  public ActivityVideotalkBinding(@NonNull RelativeLayout rootView,
      @NonNull NavigationMenuBinding navigation, @NonNull ErrorRetryBinding errorRetry,
      @NonNull CardHeaderBinding header, @NonNull TextView noMessage, @NonNull ProgressBar progress,
      @NonNull RelativeLayout root, @NonNull RecyclerView list) {
    this.navigation = navigation;
    this.errorRetry = errorRetry;
    this.header = header;
    this.noMessage = noMessage;
    this.progress = progress;
    this.root = root;
    this.list = list;
  }
}
