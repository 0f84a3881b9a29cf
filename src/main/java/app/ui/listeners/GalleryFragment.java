/*
 * Shows an institution's gallery in a grid. onCreateView inflates the layout, reads the
 * Institution parcel from the fragment arguments, and binds its galleryItems to a GalleryAdapter.
 * The column count is the screen width in pixels divided by FormUtils.dpToPx(120), using integer
 * division. For example, if that call returns 360, a 1080-pixel width gives 3 columns and any
 * remainder is dropped. A no-items message is shown only when the list is empty.
 */
package app.ui.listeners;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GalleryAdapter;
import app.model.Institution;
import app.util.FormUtils;
import com.lantetro.expo.R;

public class GalleryFragment extends Fragment {

   public RecyclerView recyclerView;

   public Institution institution;

   public TextView noMessageView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_gallery, container, false);
      recyclerView = (RecyclerView) view.findViewById(R.id.list);
      noMessageView = (TextView) view.findViewById(R.id.nomsg);
      // The fragment must be created with arguments that hold an Institution parcel under the
      // institution key; every later step reads from it.
      institution = getArguments().getParcelable("institution");
      recyclerView.setAdapter(new GalleryAdapter(getActivity(), institution.galleryItems));
      // one column per 120dp of screen width
      recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
         Resources.getSystem().getDisplayMetrics().widthPixels / FormUtils.dpToPx(120)));
      // At least one gallery item hides the message; an empty list shows it.
      noMessageView.setVisibility(!institution.galleryItems.isEmpty() ? View.GONE : View.VISIBLE);
      return view;
   }

}
