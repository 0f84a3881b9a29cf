/*
 * Groups an icon, a title, a progress bar and a list under a ConstraintLayout root so a screen can
 * update them directly. Instances come only from the constructor, so the caller must find each
 * view first and pass them in the declared order.
 */
package view.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ConstraintScreenBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView list;

  public ConstraintScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull ProgressBar progress, @NonNull TextView textTitle,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.progress = progress;
    this.list = list;
  }
}
