/*
 * Holds a title, a TabLayout and a ViewPager under a ConstraintLayout root. The constructor takes
 * tabs before title and stores each view once, so the tab and pager pair can be linked through one
 * holder.
 */
package view.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabScreenBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager pager;

  public TabScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabs,
      @NonNull TextView title, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.title = title;
    this.pager = pager;
  }
}
