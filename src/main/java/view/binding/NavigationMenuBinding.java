/*
 * Holds a navigation card's three entries, each a label TextView paired with an ImageView icon,
 * plus the card itself. bind searches the given root for the six child IDs in a fixed order and
 * treats the root as the card, so the root must be a CardView. The constructor then maps the
 * ID-named parameters onto the descriptive fields. ListScreenBinding and ProfileBinding embed an
 * instance as navigation.
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.lantetro.expo.R;

public final class NavigationMenuBinding {
  @NonNull
  public final TextView instituteLabel;

  @NonNull
  public final ImageView instituteIcon;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView videoLabel;

  @NonNull
  public final ImageView videoIcon;

  @NonNull
  public final TextView webinarLabel;

  @NonNull
  public final ImageView webinarIcon;

  public NavigationMenuBinding(@NonNull CardView rootView, @NonNull TextView navinstitute,
      @NonNull ImageView navinstituteimg, @NonNull CardView navigation, @NonNull TextView navvideo,
      @NonNull ImageView navvideoimg, @NonNull TextView navwebinar,
      @NonNull ImageView navwebinarimg) {
    this.instituteLabel = navinstitute;
    this.instituteIcon = navinstituteimg;
    this.card = navigation;
    this.videoLabel = navvideo;
    this.videoIcon = navvideoimg;
    this.webinarLabel = navwebinar;
    this.webinarIcon = navwebinarimg;
  }

  @NonNull
  public static NavigationMenuBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID just tried, so
    // the code after the block can name it. If navvideo is absent, for instance, id equals
    // R.id.navvideo there and the remaining lookups never run.
    missingId: {
      id = R.id.navinstitute;
      TextView navinstitute = rootView.findViewById(id);
      if (navinstitute == null) {
        break missingId;
      }

      id = R.id.navinstituteimg;
      ImageView navinstituteimg = rootView.findViewById(id);
      if (navinstituteimg == null) {
        break missingId;
      }

      // The cast happens between lookups. A root that is not a CardView raises ClassCastException
      // before navvideo is searched for, even when later views are also missing.
      CardView navigation = (CardView) rootView;

      id = R.id.navvideo;
      TextView navvideo = rootView.findViewById(id);
      if (navvideo == null) {
        break missingId;
      }

      id = R.id.navvideoimg;
      ImageView navvideoimg = rootView.findViewById(id);
      if (navvideoimg == null) {
        break missingId;
      }

      id = R.id.navwebinar;
      TextView navwebinar = rootView.findViewById(id);
      if (navwebinar == null) {
        break missingId;
      }

      id = R.id.navwebinarimg;
      ImageView navwebinarimg = rootView.findViewById(id);
      if (navwebinarimg == null) {
        break missingId;
      }

      return new NavigationMenuBinding((CardView) rootView, navinstitute, navinstituteimg,
          navigation, navvideo, navvideoimg, navwebinar, navwebinarimg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
