/*
 * Renders one course's details: its HTML content goes into a WebView, and each labelled entry of
 * its details JSON becomes a label/value row in a grid. Everything comes from the "course"
 * parcelable in the arguments. Without arguments or a course, the inflated layout is returned with
 * nothing filled in.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import com.lantetro.expo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Course;
import app.util.FormUtils;

public class CourseDetailFragment extends Fragment {
    public GridLayout rootLayout;
    public Course course;
    public WebView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coursedetail,container,false);
        rootLayout=(GridLayout)view.findViewById(R.id.root);
        contentView=view.findViewById(R.id.content);

        Bundle bundle=getArguments();
        if (bundle!=null){
            course=bundle.getParcelable("course");
            if (course==null)return view;

            // Empty content leaves the WebView at whatever visibility the layout gives it;
            // loadData is only called when there is something to show.
            if(!course.content.isEmpty()){
                contentView.loadData(course.content,"text/html","UTF-8");
                contentView.setVisibility(View.VISIBLE);
            }

            try {
                // details must parse as a JSON array of objects, each with a "label". A parse
                // error or a missing label ends the loop, and rows already added stay.
                JSONArray details=new JSONArray(course.details);
                for(int i=0;i<details.length();i++){
                    JSONObject obj=details.getJSONObject(i);
                    String name=obj.getString("label");
                    String value=FormUtils.readValue(obj,"value");
                    // Entries whose value reads as empty are skipped. With two entries where only
                    // the first has a value, the grid gets one row.
                    if (!value.isEmpty()){
                        // Inflating with attach false and then calling addView gives the row
                        // layout params from the grid while adding it exactly once.
                        View row=getLayoutInflater().inflate(R.layout.row_coursedetail, rootLayout, false);
                        TextView desctv=(TextView) row.findViewById(R.id.lbltv);
                        TextView namev=(TextView) row.findViewById(R.id.nametv);

                        desctv.setText(name);
                        namev.setText(value);
                        rootLayout.addView(row);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
