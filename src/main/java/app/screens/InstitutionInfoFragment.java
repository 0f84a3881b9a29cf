/*
 * Displays an institution's description, converting its HTML markup into styled text for a
 * TextView; the institution comes from the "institution" argument.
 */
package app.screens;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantetro.expo.R;

import app.model.Institution;

public class InstitutionInfoFragment extends Fragment {

    public Institution institution;
    public TextView descriptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_info,container,false);
        institution=getArguments().getParcelable("institution");
        descriptionView=(TextView)view.findViewById(R.id.desc);
        // Html.fromHtml turns the tags it supports into text spans and drops the rest.
        descriptionView.setText(Html.fromHtml(institution.description));
        return view;
    }
}
