/*
 * Holds the video talk detail screen's views: title, author, description and about label, a
 * bookmark icon, and a play label inside the play layout. It also holds two players, a JZ video
 * view and a YouTube view, inside a scroll root, plus nested navigation, error and header
 * bindings. It keeps the root view and returns it from getRoot.
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.JzvdStd;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Video talk detail screen binding: the YouTube and JZ players, their texts, and the nested
 * navigation, error and header bindings.
 */
public final class LayoutBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView abtlabel;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final NavigationMenuBinding buttonLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final ErrorRetryBinding errorLayout;

  @NonNull
  public final CardHeaderBinding header;

  @NonNull
  public final TextView play;

  /**
   * JzvdStd comes from the JZ video player library; its playback progress is what HomeTest expects
   * logout to clear from the JZVD_PROGRESS preferences.
   */
  @NonNull
  public final JzvdStd player;

  @NonNull
  public final RelativeLayout playLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final YouTubePlayerView youtubePlayer;

  /**
   * The nested bindings must already be bound to their sub-layouts. The constructor only stores
   * what it is given, so a wrong view passed in a slot of the same type goes unnoticed.
   */
  public LayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView abtlabel,
      @NonNull TextView author, @NonNull ImageView bookmark,
      @NonNull NavigationMenuBinding buttonLayout, @NonNull TextView description,
      @NonNull View divider, @NonNull ErrorRetryBinding errorLayout,
      @NonNull CardHeaderBinding header, @NonNull TextView play, @NonNull JzvdStd player,
      @NonNull RelativeLayout playLayout, @NonNull ProgressBar progress,
      @NonNull ScrollView scrollRoot, @NonNull TextView title,
      @NonNull YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.abtlabel = abtlabel;
    this.author = author;
    this.bookmark = bookmark;
    this.buttonLayout = buttonLayout;
    this.description = description;
    this.divider = divider;
    this.errorLayout = errorLayout;
    this.header = header;
    this.play = play;
    this.player = player;
    this.playLayout = playLayout;
    this.progress = progress;
    this.scrollRoot = scrollRoot;
    this.title = title;
    this.youtubePlayer = youtubePlayer;
  }

  /**
   * Returns the RelativeLayout stored from the rootView argument.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
