/*
 * Holds an icon, a title and a subtitle alongside a TabLayout and a ViewPager, with an embedded
 * CardHeaderBinding, all under a LinearLayout root. tabs and pager are kept together so code
 * linking tabs to pages can take both from one instance. title and subtitle share a type, so the
 * order at the call site must match the constructor's.
 */
package view.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final CardHeaderBinding header;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager pager;

  public TabPagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull CardHeaderBinding header,
      @NonNull TabLayout tabs, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.header = header;
    this.tabs = tabs;
    this.pager = pager;
  }
}
