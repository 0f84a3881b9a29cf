/*
 * Gathers a screen's views under a RelativeLayout root: five TextViews, two ImageViews, a progress
 * bar, a ScrollView, and three nested holders for the navigation menu, the error view and the card
 * header. Because five constructor parameters are TextViews, the constructor relies on argument
 * order alone. Swapping title and caption, say, still compiles but binds each field to the other's
 * view.
 */
package view.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ProfileBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final NavigationMenuBinding navigation;

  @NonNull
  public final TextView title;

  @NonNull
  public final ErrorRetryBinding errorView;

  @NonNull
  public final CardHeaderBinding header;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView caption;

  public ProfileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull NavigationMenuBinding navigation, @NonNull TextView title,
      @NonNull ErrorRetryBinding errorView, @NonNull CardHeaderBinding header,
      @NonNull TextView subtitle, @NonNull TextView detail, @NonNull ProgressBar progress,
      @NonNull ScrollView scroll, @NonNull TextView label, @NonNull ImageView avatar,
      @NonNull TextView caption) {
    this.rootView = rootView;
    this.image = image;
    this.navigation = navigation;
    this.title = title;
    this.errorView = errorView;
    this.header = header;
    this.subtitle = subtitle;
    this.detail = detail;
    this.progress = progress;
    this.scroll = scroll;
    this.label = label;
    this.avatar = avatar;
    this.caption = caption;
  }
}
