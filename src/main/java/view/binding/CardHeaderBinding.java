/*
 * Holds direct references to the views of a card header, so callers can reach them without
 * repeating lookups. The static bind method finds each child by resource ID under a given root, in
 * a fixed order, and then builds the holder through the constructor. The root itself must be a
 * CardView, because bind casts it and stores it as card. DualListBinding, ListScreenBinding and
 * several other holders keep an instance of this class as their header field.
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.lantetro.expo.R;

public final class CardHeaderBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView bookmarkButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView overlay;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView title;

  public CardHeaderBinding(@NonNull CardView rootView, @NonNull ImageView backButton,
      @NonNull ImageView bookmarkButton, @NonNull ImageView image, @NonNull TextView name,
      @NonNull ImageView overlay, @NonNull CardView card, @NonNull TextView title) {
    this.backButton = backButton;
    this.bookmarkButton = bookmarkButton;
    this.image = image;
    this.name = name;
    this.overlay = overlay;
    this.card = card;
    this.title = title;
  }

  @NonNull
  public static CardHeaderBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID just tried, and
    // the code after the block uses that value. For example, if img is absent, id equals R.id.img
    // when the block is left, and the later lookups never run.
    missingId: {
      id = R.id.backbt;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.hdrbkmrkbt;
      ImageView bookmarkButton = rootView.findViewById(id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nametv;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.overlay;
      ImageView overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a CardView therefore throws
      // ClassCastException before titletv is looked up, instead of producing the missing-view
      // message.
      CardView card = (CardView) rootView;

      id = R.id.titletv;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new CardHeaderBinding((CardView) rootView, backButton, bookmarkButton, image, name,
          overlay, card, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
