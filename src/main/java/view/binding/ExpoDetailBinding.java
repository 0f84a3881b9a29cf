/*
 * Holds the expo detail screen's views: the back button, header texts and image, a horizontal menu
 * row, and three action cards that each have two text lines and an image. The fields are renamed
 * from the layout's ids, so the constructor is the only place that maps each id-named argument to
 * its field.
 */
package view.binding;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

/**
 * Expo detail screen binding. Each action card carries a two-part title and an image: watch
 * (w1, w2, wimg), instant talk (t1, t2, timg) and attend webinar (a1, a2, aimg).
 */
public final class ExpoDetailBinding {
  @NonNull
  public final TextView designationFirst;

  @NonNull
  public final TextView designationSecond;

  @NonNull
  public final ImageView designationImage;

  /**
   * Takes attndwebinar. instantTalkCard takes instntalk and watchCard takes watch.
   */
  @NonNull
  public final CardView webinarCard;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView welcome;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CardView instantTalkCard;

  @NonNull
  public final HorizontalScrollView menuLayout;

  @NonNull
  public final TextView nametv;

  @NonNull
  public final TextView nameFirst;

  @NonNull
  public final TextView nameSecond;

  @NonNull
  public final ImageView nameImage;

  @NonNull
  public final TextView titleFirst;

  @NonNull
  public final TextView titleSecond;

  @NonNull
  public final CardView watchCard;

  @NonNull
  public final ImageView titleImage;

  /**
   * The mapping does not follow the letters. a1, a2 and aimg fill the designation fields; t1, t2
   * and timg fill the name fields; w1, w2 and wimg fill the title fields. catgtv becomes brand and
   * heading becomes welcome. Many arguments share a type, so a reordered call would still compile
   * and bind the wrong view.
   */
  public ExpoDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView a1,
      @NonNull TextView a2, @NonNull ImageView aimg, @NonNull CardView attndwebinar,
      @NonNull ImageView backbt, @NonNull TextView catgtv, @NonNull TextView exponametv,
      @NonNull TextView heading, @NonNull ImageView img, @NonNull CardView instntalk,
      @NonNull HorizontalScrollView menulay, @NonNull TextView nametv, @NonNull ImageView overlay,
      @NonNull RelativeLayout root, @NonNull TextView t1, @NonNull TextView t2,
      @NonNull ImageView timg, @NonNull CardView titlecard, @NonNull TextView w1,
      @NonNull TextView w2, @NonNull CardView watch, @NonNull ImageView wimg) {
    this.designationFirst = a1;
    this.designationSecond = a2;
    this.designationImage = aimg;
    this.webinarCard = attndwebinar;
    this.backButton = backbt;
    this.brand = catgtv;
    this.welcome = heading;
    this.image = img;
    this.instantTalkCard = instntalk;
    this.menuLayout = menulay;
    this.nametv = nametv;
    this.nameFirst = t1;
    this.nameSecond = t2;
    this.nameImage = timg;
    this.titleFirst = w1;
    this.titleSecond = w2;
    this.watchCard = watch;
    this.titleImage = wimg;
  }
}
