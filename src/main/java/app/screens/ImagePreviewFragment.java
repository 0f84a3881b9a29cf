/*
 * Shows one image in a zoomable PhotoView, loading it with Picasso from the url of the Attachment
 * passed under the "photo" argument.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;

import app.model.Attachment;

public class ImagePreviewFragment extends Fragment {

    public PhotoView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagepreview,container,false);
        photoView=(PhotoView)view.findViewById(R.id.img);
        Attachment attachment=getArguments().getParcelable("photo");
        // Picasso loads asynchronously, so the view is returned before the image arrives; the null
        // callback means no success or error hook runs.
        Picasso.get().load(attachment.url).into(photoView, null);
        return view;
    }
}
