/*
 * Lists a course's downloadable brochures, taking the course and a "cover" flag from the arguments
 * and passing both to the adapter. When the course has no brochures, the list and its heading are
 * hidden and a message is shown instead.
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
import app.model.Course;

public class CourseDownloadsFragment extends Fragment {
    public RecyclerView list;
    public Course course;
    public TextView brochureText,messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coursedownloads,container,false);

        list=(RecyclerView)view.findViewById(R.id.list);
        brochureText=(TextView)view.findViewById(R.id.brchtxt);
        messageText=(TextView)view.findViewById(R.id.msg);

        Bundle bundle=getArguments();
        // With no arguments, no adapter is set and all three views keep their layout visibility.
        if (bundle!=null){
            course=bundle.getParcelable("course");
            // getBoolean returns false when "cover" is absent from the bundle.
            list.setAdapter(new BrochureAdapter(getActivity(),course.brochures,bundle.getBoolean("cover")));
            list.setLayoutManager(new LinearLayoutManager(getActivity()));

            list.setVisibility(course.brochures.isEmpty()?View.GONE:View.VISIBLE);
            brochureText.setVisibility(course.brochures.isEmpty()?View.GONE:View.VISIBLE);
            messageText.setVisibility(course.brochures.isEmpty()?View.VISIBLE:View.GONE);
        }

        return view;
    }
}
