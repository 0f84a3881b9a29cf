/*
 * Shows an institution's brochures in a vertical list, reading the institution from the fragment
 * arguments and switching between a download heading and a no-brochures message depending on
 * whether that list is empty.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;

import app.adapters.BrochureAdapter;
import app.model.Institution;

public class BrochureFragment extends Fragment {
    public RecyclerView list;
    public Institution institution;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brochure,container,false);
        TextView dwnldbroc=(TextView)view.findViewById(R.id.dwnldbroc);
        TextView nomsg=(TextView)view.findViewById(R.id.nomsg);

        list=(RecyclerView)view.findViewById(R.id.list);
        // The arguments must carry a parcelable under "institution"; if the arguments or the
        // institution are missing, this line or the ones below throw.
        institution=getArguments().getParcelable("institution");

        // Exactly one of the heading and the message is visible. With zero brochures the heading
        // is gone and the message shows; with one or more it is the reverse.
        dwnldbroc.setVisibility(institution.brochures.size()==0?View.GONE:View.VISIBLE);
        nomsg.setVisibility(institution.brochures.size()>0?View.GONE:View.VISIBLE);

        // The adapter gets a fixed false here, where CourseDownloadsFragment passes its "cover"
        // argument.
        list.setAdapter(new BrochureAdapter(getActivity(),institution.brochures,false));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }
}
