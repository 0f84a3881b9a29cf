/*
 * Shows a screen with a header card and an HTML body fetched from the server. onCreate inflates
 * the layout, binds the header and message views by hand, then starts one API request tagged 0.
 * The reply comes back through onResponse, which takes the first value of the matching data entry
 * and renders it as HTML with tappable links. onCancel does nothing, so a cancelled request leaves
 * the message view as inflated.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantetro.expo.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.FormUtils;
import app.network.ApiClient;
import app.network.ApiCallback;
import app.ui.listeners.AboutExpoFinishListener;
import view.binding.CardHeaderBinding;
import view.binding.SectionHeaderBinding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutExpo extends AppCompatActivity implements ApiCallback {
    public SectionHeaderBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());

        View root = getLayoutInflater().inflate(R.layout.activity_aboutexpo, null, false);
        // id follows the lookup chain so the exception at the end names whichever required view
        // was missing: it starts at the message view and moves to the header once that check
        // passes.
        int id = R.id.aboutexpo;

        TextView aboutexpo = root.findViewById(R.id.aboutexpo);
        if (aboutexpo != null) {
            id = R.id.header;
            View header = root.findViewById(R.id.header);
            if (header != null) {
                CardHeaderBinding headerCardBinding = CardHeaderBinding.bind(header);
                // The cast assumes the layout root is a LinearLayout; any other root type throws
                // ClassCastException here.
                LinearLayout layout = (LinearLayout) root;
                binding = new SectionHeaderBinding(layout, aboutexpo, headerCardBinding);

                setContentView(layout);
                binding.header.backButton.setOnClickListener(new AboutExpoFinishListener(this));
                binding.header.title.setText(R.string.aboutexpo);
                binding.header.bookmarkButton.setImageResource(R.drawable.blue_pattern);

                // fetch about content
                ApiClient api = new ApiClient(this, this.getApplicationContext(), "https://api.example/collection/selectedcollection", 0);
                // The tag 0 given to the client above must match the check in onResponse,
                // otherwise the reply is ignored.
                api.addParam("collectionid", "2_604391232538");
                api.addParam("_id", "159470098887915");
                api.execute();
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResponse(JSONObject response, int request) throws JSONException {
        if(request == 0) {
            JSONObject results = response.getJSONObject("results");
            boolean success = results.getBoolean("success");
            String result = "";
            if(success) {
                JSONArray data = results.getJSONArray("data");
                // Every item is scanned with no break, so if several carry the matching masterid
                // the last one wins; a match with an empty values array resets result to empty.
                for(int d = 0; d < data.length(); d++) {
                    JSONObject item = data.getJSONObject(d);
                    if(item.getString("masterid").equals("736565645")) {
                        if(item.getJSONArray("values").length()>0) {
                            result = item.getJSONArray("values").getJSONObject(0).getString("value");
                        } else {
                            result = "";
                        }
                    }
                }
            }
            // When success is false or nothing matches, result stays empty and the message is
            // cleared.
            binding.message.setText(Html.fromHtml(result));
            binding.message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
