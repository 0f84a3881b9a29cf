/*
 * Keeps a detail screen's views under one RelativeLayout root: images, texts, two buttons, a
 * TabLayout and a ViewPager. The constructor is the only way to build one. The caller supplies
 * every view already found, and each final field is set once, so the holder keeps pointing at the
 * same views. tabs and pager sit side by side, so code linking tabs to pages can take both from
 * one instance.
 */
package view.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Each field is final and annotated non-null. Callers may read any of the thirteen without a null
 * check, provided the constructor was given real views.
 */
public final class DetailScreenBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageView bookmarkIcon;

  /**
   * Arguments repeat types: four ImageViews, two CardViews, two Buttons and two RelativeLayouts.
   * A reordering still compiles. card comes from the argument right after tabs.
   */
  public DetailScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView coverImage, @NonNull CardView coverCard, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull Button primaryButton,
      @NonNull RelativeLayout container, @NonNull TabLayout tabs, @NonNull CardView card,
      @NonNull Button secondaryButton, @NonNull ViewPager pager, @NonNull ImageView bookmarkIcon) {
    this.rootView = rootView;
    this.image = image;
    this.coverImage = coverImage;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.primaryButton = primaryButton;
    this.container = container;
    this.tabs = tabs;
    this.card = card;
    this.secondaryButton = secondaryButton;
    this.pager = pager;
    this.bookmarkIcon = bookmarkIcon;
  }
}
