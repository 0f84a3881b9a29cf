/*
 * Holds the home screen's views for Homepage: the expo list and the status filter list above it,
 * the search field, and the progress, empty-message and error-with-retry views. It also holds the
 * drawer's menu, close, contact, FAQ, name, bookmarks, change-password and logout items. The
 * constructor takes every view of the layout, root included, in one fixed positional order and
 * only stores references. Swapping two arguments of the same type still compiles but binds the
 * wrong view.
 */
package com.lantetro.expo.view.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

/**
 * Views of the home screen, in the order Homepage passes them; only those that are read are kept.
 */
public final class HomepageBinding {
  /**
   * HomeTest expects Homepage to make this INVISIBLE when logged out, while logoutButton and
   * changePasswordView become GONE. The bookmarks slot therefore keeps its space in the layout.
   */
  @NonNull
  public final ImageView bookmarksButton;

  @NonNull
  public final TextView changePasswordView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView contactView;

  /**
   * This is a separate argument from rootView even though both are DrawerLayouts. HomeTest opens
   * and closes the left drawer through this field, using menuButton and closeButton.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView expoList;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView faqView;

  /**
   * Position 0 is the Ongoing tab and position 1 the Upcoming tab. HomeTest clicks position 1 and
   * expects the next request to filter by Upcoming.
   */
  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final ImageView menuButton;

  /**
   * Homepage treats this as a drawer item: HomeTest expects a tap on it to start AboutExpo.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView noMessage;

  /**
   * HomeTest waits for this to turn GONE as the sign that the first list load has finished.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final EditText searchEditText;

  public HomepageBinding(@NonNull DrawerLayout rootView, @NonNull ImageView bookmarksButton,
      @NonNull TextView changePasswordView, @NonNull ImageView closeButton,
      @NonNull TextView contactView, @NonNull DrawerLayout drawerLayout,
      @NonNull RecyclerView expoList, @NonNull TextView errorMessage, @NonNull TextView faqView,
      @NonNull RecyclerView filterList, @NonNull TextView logoutButton,
      @NonNull ImageView menuButton, @NonNull TextView nameText, @NonNull NavigationView navView,
      @NonNull TextView noMessage, @NonNull ImageView notificationButton,
      @NonNull ProgressBar progressBar, @NonNull Button retryButton,
      @NonNull ImageView searchButton, @NonNull EditText searchEditText,
      @NonNull ConstraintLayout searchLayout, @NonNull TextView titleView) {
    this.bookmarksButton = bookmarksButton;
    this.changePasswordView = changePasswordView;
    this.closeButton = closeButton;
    this.contactView = contactView;
    this.drawerLayout = drawerLayout;
    this.expoList = expoList;
    this.errorMessage = errorMessage;
    this.faqView = faqView;
    this.filterList = filterList;
    this.logoutButton = logoutButton;
    this.menuButton = menuButton;
    this.nameText = nameText;
    this.noMessage = noMessage;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.searchEditText = searchEditText;
  }
}
