/*
 * Shows an expo's landing screen and records the visit. onCreate checks that each required view is
 * in the inflated layout, builds the binding and calls setUpViews. setUpViews notes the entry time
 * and reads the expo from the intent. It fills the name, welcome text, brand and images and, when
 * details exist, the themed labels and menu colour. It also gives each of three cards a listener
 * carrying the expo. onDestroy sends one save request whose form data pairs stored visitor details
 * with the expo and with entry and exit times, so it relies on entryTime and expo having been set
 * by setUpViews.
 */
package com.lantetro.expo.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lantetro.expo.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.FormUtils;
import app.ui.listeners.ExpodetailCloseListener;
import app.ui.listeners.ExpodetailVideoTalkListener;
import app.ui.listeners.ExpodetailTalkListener;
import app.ui.listeners.ExpodetailWebinarListener;
import view.binding.ExpoDetailBinding;
import app.model.ExpoDetails;
import app.model.Product;
import app.network.ApiClient;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plain activity with no API callback; the visit-log request sent in onDestroy passes none.
 */
public class Expodetail extends AppCompatActivity {

    public ExpoDetailBinding binding;
    /**
     * Empty until setUpViews stamps it; onDestroy reads it to fill the entry and time-spent
     * fields.
     */
    public String entryTime = "";
    public Product expo;
    /**
     * User data preferences, read for the welcome name; onDestroy opens the same file again
     * locally.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FormUtils.styleWindow(getWindow());

        // Inflated without a parent so its top view can be cast and used directly as the content
        // root.
        View view = getLayoutInflater().inflate(R.layout.activity_expodetail, null, false);
        // Tracks the id of the view being looked up, so the exception at the end names the first
        // one missing.
        int missingId = R.id.a1;
        TextView a1 = view.findViewById(R.id.a1);
        if (a1 != null) {
            missingId = R.id.a2;
            TextView a2 = view.findViewById(R.id.a2);
            if (a2 != null) {
                missingId = R.id.aimg;
                ImageView aImage = view.findViewById(R.id.aimg);
                if (aImage != null) {
                    missingId = R.id.attndwebinar;
                    CardView webinarCard = view.findViewById(R.id.attndwebinar);
                    if (webinarCard != null) {
                        missingId = R.id.backbt;
                        ImageView backButton = view.findViewById(R.id.backbt);
                        if (backButton != null) {
                            missingId = R.id.catgtv;
                            TextView categoryView = view.findViewById(R.id.catgtv);
                            if (categoryView != null) {
                                missingId = R.id.exponametv;
                                TextView expoNameView = view.findViewById(R.id.exponametv);
                                if (expoNameView != null) {
                                    missingId = R.id.heading;
                                    TextView heading = view.findViewById(R.id.heading);
                                    if (heading != null) {
                                        missingId = R.id.img;
                                        ImageView image = view.findViewById(R.id.img);
                                        if (image != null) {
                                            missingId = R.id.instntalk;
                                            CardView instantTalkCard = view.findViewById(R.id.instntalk);
                                            if (instantTalkCard != null) {
                                                missingId = R.id.menulay;
                                                HorizontalScrollView menuLayout = view.findViewById(R.id.menulay);
                                                if (menuLayout != null) {
                                                    missingId = R.id.nametv;
                                                    TextView nameView = view.findViewById(R.id.nametv);
                                                    if (nameView != null) {
                                                        missingId = R.id.overlay;
                                                        ImageView overlay = view.findViewById(R.id.overlay);
                                                        if (overlay != null) {
                                                            // The cast throws ClassCastException unless
                                                            // activity_expodetail's top view is a
                                                            // RelativeLayout. root is later passed twice to the
                                                            // binding, as its root and again in a later view
                                                            // position.
                                                            RelativeLayout root = (RelativeLayout) view;
                                                            missingId = R.id.t1;
                                                            TextView t1 = view.findViewById(R.id.t1);
                                                            if (t1 != null) {
                                                                missingId = R.id.t2;
                                                                TextView t2 = view.findViewById(R.id.t2);
                                                                if (t2 != null) {
                                                                    missingId = R.id.timg;
                                                                    ImageView tImage = view.findViewById(R.id.timg);
                                                                    if (tImage != null) {
                                                                        missingId = R.id.titlecard;
                                                                        CardView titleCard = view.findViewById(R.id.titlecard);
                                                                        if (titleCard != null) {
                                                                            missingId = R.id.w1;
                                                                            TextView w1 = view.findViewById(R.id.w1);
                                                                            if (w1 != null) {
                                                                                missingId = R.id.w2;
                                                                                TextView w2 = view.findViewById(R.id.w2);
                                                                                if (w2 != null) {
                                                                                    missingId = R.id.watch;
                                                                                    CardView watchCard = view.findViewById(R.id.watch);
                                                                                    if (watchCard != null) {
                                                                                        missingId = R.id.wimg;
                                                                                        ImageView wImage = view.findViewById(R.id.wimg);
                                                                                        if (wImage != null) {
                                                                                            // Arguments are positional, so their order must
                                                                                            // match ExpoDetailBinding's constructor parameters.
                                                                                            binding = new ExpoDetailBinding(root, a1, a2, aImage, webinarCard,
                                                                                                    backButton, categoryView, expoNameView, heading, image,
                                                                                                    instantTalkCard, menuLayout, nameView, overlay, root,
                                                                                                    t1, t2, tImage, titleCard, w1,
                                                                                                    w2, watchCard, wImage);
                                                                                            setContentView(root);
                                                                                            // Runs only after binding is assigned and the
                                                                                            // content view is set, since it writes into
                                                                                            // binding's views.
                                                                                            setUpViews();
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A required view is missing from the layout
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    private void setUpViews() {
        prefs = getSharedPreferences(getString(R.string.pref_userdata), Context.MODE_PRIVATE);

        // Stored in the same "yyyy-MM-dd HH:mm:ss" pattern that onDestroy uses to parse it and the
        // exit time.
        entryTime = FormUtils.currentDate("yyyy-MM-dd HH:mm:ss");

        // The intent must carry a bundle extra named "bundle" holding "expo", or this line fails
        // on null.
        expo = getIntent().getBundleExtra("bundle").getParcelable("expo");

        binding.nametv.setText(expo.name);
        // Falls back to an empty name, giving just "Welcome " when no name is stored.
        binding.welcome.setText(new StringBuilder().append("Welcome ").append(prefs.getString("name", "")).toString());
        binding.brand.setText(expo.brand);

        // Main image path is the media image base joined with expo.category; noFade() skips
        // Picasso's fade-in.
        RequestCreator request = Picasso.get().load(new StringBuilder()
                .append("https://media.example/images/").append(expo.category).toString());

        request.noFade();
        request.into(binding.image, null);


        binding.backButton.setOnClickListener(new ExpodetailCloseListener(this));

        // One bundle, holding only the expo, is shared by the three card listeners set at the end.
        Bundle expoBundle = new Bundle();
        expoBundle.putParcelable("expo", expo);

        // Looked up by expo.themeKey. A null result leaves the title, name and designation views as
        // the layout defines them and keeps the menu's default background.
        ExpoDetails details = FormUtils.findExpoDetails(this, expo.themeKey);

        if (details != null) {

            // split(" ", 2) keeps everything after the first space in the second part. For
            // example, "Virtual Expo Hall" becomes "Virtual" and "Expo Hall". A single word leaves
            // the second part empty.
            binding.titleFirst.setText(details.title.split(" ", 2)[0]);
            // The contains check is needed because split on a string with no space returns one
            // element, and [1] would throw ArrayIndexOutOfBoundsException.
            binding.titleSecond.setText(details.title.contains(" ") ? details.title.split(" ", 2)[1] : "");

            RequestCreator request2 = Picasso.get().load(new StringBuilder()
                    .append("https://media.example/images/").append(details.titleImage).toString());

            request2.noFade();
            request2.into(binding.titleImage, null);

            // Same two-part split as the title, applied to the exhibitor name.
            binding.nameFirst.setText(details.name.split(" ", 2)[0]);
            binding.nameSecond.setText(details.name.contains(" ") ? details.name.split(" ", 2)[1] : "");

            RequestCreator request3 = Picasso.get().load(new StringBuilder()
                    .append("https://media.example/images/").append(details.nameImage).toString());

            request3.noFade();
            request3.into(binding.nameImage, null);

            // Same two-part split, applied to the designation.
            binding.designationFirst.setText(details.designation.split(" ", 2)[0]);
            binding.designationSecond.setText(details.designation.contains(" ") ? details.designation.split(" ", 2)[1] : "");

            RequestCreator request4 = Picasso.get().load(new StringBuilder()
                    .append("https://media.example/images/").append(details.designationImage).toString());

            request4.noFade();
            request4.into(binding.designationImage, null);

            // Color.parseColor throws IllegalArgumentException on an unrecognised colour string.
            // Catching it keeps the menu's layout background instead of ending onCreate.
            try {
                binding.menuLayout.setBackgroundColor(Color.parseColor(details.menuColor));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These listeners are attached whether or not details were found.
        binding.watchCard.setOnClickListener(new ExpodetailVideoTalkListener(this, expoBundle));
        binding.instantTalkCard.setOnClickListener(new ExpodetailTalkListener(this, expoBundle));
        binding.webinarCard.setOnClickListener(new ExpodetailWebinarListener(this, expoBundle));
    }

    @Override
    public void onDestroy() {

        // Request id 2 with null in the position where CourseDetail passes itself to receive the
        // reply.
        ApiClient client = new ApiClient(null, this,
                "https://api.example/collection/createdata", 2);
        client.addParam("mode", "save");
        client.addParam("parent", "2_1595589029");

        // Stays empty if building any field throws JSONException, and the request is still sent
        // with that empty value.
        String formdata = "";

        // A local copy that shadows the prefs field but opens the same user data file.
        final SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_userdata), Context.MODE_PRIVATE);

        try {
            JSONArray formfields = new JSONArray();

            // Taken at destroy time in the same pattern as entryTime, so convertDate and
            // timeDifference can parse both with one format.
            String exitTime = FormUtils.currentDate("yyyy-MM-dd HH:mm:ss");

            // Each field call takes a fixed field id, a label and a field type, followed by the
            // value or values.
            formfields.put(FormUtils.buildSimpleField(
                    "844876129",
                    "SI No",
                    "number",
                    FormUtils.serialNumber()));

            // A lookup field holding expo.id in both value positions, followed by two fixed ids.
            formfields.put(FormUtils.createLookupField(
                    "838731960",
                    "Expo ID",
                    "autofill",
                    expo.id,
                    expo.id,
                    "1593449715963",
                    "1316372641"));

            formfields.put(FormUtils.buildSimpleField(
                    "1595582055239",
                    "Title",
                    "text",
                    expo.name));

            formfields.put(FormUtils.createLookupField(
                    "1595582055275",
                    "Category",
                    "dropdown",
                    expo.brand,
                    "",
                    "1594014305037",
                    "636423761"));

            // A pair field holding the stored mobile number and the user id, each empty if not
            // stored.
            formfields.put(FormUtils.buildPairField(
                    "918476416",
                    "Visitor Mobile",
                    "autofill",
                    prefs.getString("mobile", ""),
                    prefs.getString("userid", ""),
                    "1593320561463"));

            formfields.put(FormUtils.buildSimpleField(
                    "1595582601189",
                    "Visitor Name",
                    "text",
                    prefs.getString("name", "")));

            formfields.put(FormUtils.buildSimpleField(
                    "1595582601113",
                    "Visitor Email",
                    "text",
                    prefs.getString("email", "")));

            // Entry date and time both come from the one entryTime stamp: its date part goes to
            // the date field and its time part to the time field.
            formfields.put(FormUtils.buildSimpleField(
                    "413062375",
                    "Entry Date",
                    "datepicker",
                    FormUtils.convertDate(
                            entryTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd")));

            formfields.put(FormUtils.buildSimpleField(
                    "935241572",
                    "Entry Time",
                    "timepicker",
                    FormUtils.convertDate(
                            entryTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm:ss")));

            // Exit date and time are split from exitTime the same way.
            formfields.put(FormUtils.buildSimpleField(
                    "325252157",
                    "Exit Date",
                    "datepicker",
                    FormUtils.convertDate(
                            exitTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd")));

            formfields.put(FormUtils.buildSimpleField(
                    "1525504470",
                    "Exit Time",
                    "timepicker",
                    FormUtils.convertDate(
                            exitTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm:ss")));

            // Derived from the entry and exit stamps, so an empty entryTime reaches timeDifference
            // here when setUpViews never ran.
            formfields.put(FormUtils.buildSimpleField(
                    "203784234",
                    "Time Spent",
                    "number",
                    FormUtils.timeDifference(entryTime, exitTime)));

            formdata = formfields.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The form data is added and the request sent whether or not the fields above were built.
        client.addParam("formdata", formdata);
        client.addParam("uid", "2");
        client.addParam("referenceID", "2_1595589029");
        client.execute();

        // Called after the request is started so expo and the stored details are read before the
        // activity finishes tearing down.
        super.onDestroy();
    }
}
