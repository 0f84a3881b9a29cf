/*
 * Holds an image and a ViewPager under a RelativeLayout root. The constructor is the only way to
 * build one, and the caller must find each view beforehand and pass them in order.
 */
package view.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public final class PagerScreenBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViewPager pager;

  public PagerScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ViewPager pager, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.image = image;
    this.pager = pager;
  }
}
