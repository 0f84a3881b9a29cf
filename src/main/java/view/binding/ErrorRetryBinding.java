/*
 * Holds the message text and retry button of an error view. bind looks both up under the given
 * root, in that order, then casts the root to LinearLayout. ListScreenBinding embeds an instance
 * as errorState, and ProfileBinding embeds one as errorView.
 */
package view.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantetro.expo.R;

public final class ErrorRetryBinding {
  @NonNull
  public final TextView message;

  @NonNull
  public final Button retryButton;

  public ErrorRetryBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull Button retryButton) {
    this.message = message;
    this.retryButton = retryButton;
  }

  @NonNull
  public static ErrorRetryBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.errormsg;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.retrybt;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that has both children but is not
      // a LinearLayout fails with ClassCastException, not with the missing-view message.
      return new ErrorRetryBinding((LinearLayout) rootView, message, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
