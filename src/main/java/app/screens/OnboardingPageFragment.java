/*
 * Shows one onboarding page: an image, a heading, a subheading and a decorative pattern that can
 * be mirrored. newInstance packs these into the fragment arguments, and onCreateView reads them
 * back by the same keys.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantetro.expo.R;

public class OnboardingPageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_onboarding, container, false);

        ImageView img = view.findViewById(R.id.img), pattern = view.findViewById(R.id.patternhalf);
        TextView head = view.findViewById(R.id.heading), sub = view.findViewById(R.id.sub);

        Bundle data =  getArguments();
        // Without arguments the image and texts stay as the layout inflated them.
        if(data != null) {
            img.setImageResource(data.getInt("image"));
            head.setText(data.getString("head"));
            sub.setText(data.getString("subhead"));
            if(data.getBoolean("toflip")) {
                // Rotating 180 degrees about the Y axis mirrors the pattern horizontally.
                pattern.setRotationY(180);
            }
        }
        return view;
    }

    /**
     * Values go into the arguments bundle, which the framework keeps when it re-creates the
     * fragment, unlike fields set through a constructor.
     */
    public static OnboardingPageFragment newInstance(@DrawableRes int image, String head, String sub, boolean toFlip) {
        OnboardingPageFragment instance = new OnboardingPageFragment();
        Bundle data = new Bundle();
        data.putInt("image", image);
        data.putString("head", head);
        data.putString("subhead", sub);
        data.putBoolean("toflip", toFlip);
        instance.setArguments(data);
        return instance;
    }
}
