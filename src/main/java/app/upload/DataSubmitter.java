/*
 * Posts one form record to the collection endpoint each time it runs. It builds a JSON array of
 * fields for the visitor, the given type and source, the current date and time, the device and the
 * network type. It then sends that array with fixed mode, parent, uid and referenceID parameters.
 * Field ids and labels go to FormUtils.createField, which decides each field's shape. Every run
 * builds a new ApiClient and calls execute on it.
 */
package app.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lantetro.expo.R;

import app.network.ApiClient;
import app.util.FormUtils;

import org.json.JSONArray;
import org.json.JSONException;

public final class DataSubmitter implements Runnable {
    public final Context context;

    public final String type;

    public final String source;

    @Override
    public final void run() {
        ApiClient request = new ApiClient(null, context, "https://server.example/collection/createdata", 2);

        // The same value is sent twice, as "parent" and as "referenceID".
        String parent = "2_853229921405";

        request.addParam("mode", "save");

        request.addParam("parent", parent);

        SharedPreferences userPref = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);

        String formdata = "";

        // If building any field throws JSONException, formdata stays "" and the request still goes
        // out with an empty formdata parameter.
        try {
            JSONArray jsonArray = new JSONArray();

            // The visitor field carries the "mobile" value from the user-data preferences, or ""
            // when none is stored.
            jsonArray.put(FormUtils.createField("1586434388", "Visitor", "text", userPref.getString("mobile", "")));
            jsonArray.put(FormUtils.createField("50985831", "Type", "dropdown", type));
            jsonArray.put(FormUtils.createField("1532507625", "Source", "textarea", source));
            // Date and time come from two separate calls, each formatting the clock at its own
            // moment.
            jsonArray.put(FormUtils.createField("349299478", "Date", "datepicker", FormUtils.currentDate("yyyy-MM-dd")));
            jsonArray.put(FormUtils.createField("1455088976", "Time", "timepicker", FormUtils.currentDate("HH:mm:ss")));
            jsonArray.put(FormUtils.createField("671755589", "Sl No", "number", FormUtils.serialNumber()));

            jsonArray.put(FormUtils.createField("172098437", "App Type", "dropdown", "Android"));
            jsonArray.put(FormUtils.createField("368778031", "App Version", "text", "1.9.3"));
            jsonArray.put(FormUtils.createField("1318244415", "Device Model", "text", Build.MODEL));
            jsonArray.put(FormUtils.createField("1006796563", "Device Brand", "text", Build.BRAND));
            jsonArray.put(FormUtils.createField("185545882", "Device OS Version", "text", Build.VERSION.RELEASE));

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Ends as "Wifi" or "Mobile", or as "" when there is no connectivity service, no
            // active network, or another network type.
            String network = "";

            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

                if (activeNetwork != null) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        network = "Wifi";
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        network = "Mobile";
                    } else {
                        network = "";
                    }
                }
            }

            jsonArray.put(FormUtils.createField("905614354", "Network", "dropdown", network));

            formdata = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.addParam("formdata", formdata);

        request.addParam("uid", "2");
        request.addParam("referenceID", parent);

        request.execute();
    }

    public DataSubmitter(Context context, String type, String source) {
        this.context = context;

        this.type = type;

        this.source = source;
    }
}
