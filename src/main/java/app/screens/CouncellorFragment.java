/*
 * Lists the meeting rooms of the institution's project and keeps their status current.
 * loadMeetingRooms fetches the list as request type 0, and onResponse rebuilds meetingRooms and
 * refreshes the adapter. A HubClient subscribed to the project topic passes each event to
 * RoomStatusUpdater on the UI thread. A cancelled request shows an error message and a retry
 * button whose listener receives this fragment, and the hub connection is closed in onDestroy.
 */
package app.screens;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;

import app.adapters.TalkToCounsellorAdapter;
import app.model.Counsellor;
import app.model.Institution;
import app.model.Product;
import app.network.ApiCallback;
import app.network.ApiClient;

import app.hub.EventMessage;
import app.hub.HubClient;
import app.hub.HubListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouncellorFragment extends Fragment implements ApiCallback, HubListener {
    public RecyclerView meetingRoomsView;
    public ArrayList<Counsellor> meetingRooms = new ArrayList<>();
    public TalkToCounsellorAdapter meetingRoomAdapter;
    public Institution institution;
    public Product expo;
    public TextView infoText;
    public HubClient eventClient;
    public ProgressBar progressBar;
    public TextView errorMsg;
    public Button retryButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_insttalktocouncellor, container, false);

        meetingRoomsView = view.findViewById(R.id.tlist);
        progressBar = view.findViewById(R.id.prgrs);
        errorMsg = view.findViewById(R.id.errormsg);
        retryButton = view.findViewById(R.id.retrybt);
        infoText = view.findViewById(R.id.infotxt);
        institution = getArguments().getParcelable("institution");
        expo = getArguments().getParcelable("expo");
        meetingRoomsView.setNestedScrollingEnabled(false);
        // Html.fromHtml renders the bold labels and line breaks in the help text.
        infoText.setText(Html.fromHtml("<b>Video Call</b>:By clicking the 'Video Call' button, you can get into a video or audio call with the sales person.<br/><br/><b>Busy</b> or <b>Not Available</b>: If they are 'Busy' or 'Not Available', you can wait or click the 'Callback Request' to register for them to call you back."));

        // The adapter holds the same meetingRooms list, so onResponse edits it in place and then
        // notifies.
        meetingRoomAdapter = new TalkToCounsellorAdapter(getActivity(),meetingRooms, institution, expo);
        meetingRoomsView.setAdapter(meetingRoomAdapter);
        meetingRoomsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadMeetingRooms();

        // Subscribes to the project's topic. The connection stays open until onDestroy, or until
        // a re-created view replaces it.
        if(eventClient != null) {
            eventClient.disconnect();
        }
        // The topic is keyed by projectId, so only events for this institution's project arrive.
        String url = "https://events.example/hub?topic=demoapp/" + institution.projectId;
        eventClient = new HubClient(url, this);
        eventClient.connect();

        retryButton.setOnClickListener(new SubmitClickListener(this));

        return view;
    }

    public final void loadMeetingRooms() {
        String url = "https://api.example/portfolio/meetingrooms?usertype=Superadmin&uid=2&projectid=" + institution.projectId;
        // Request type 0 is the only type onResponse parses; the URL carries the project id.
        ApiClient client = new ApiClient(this, getActivity(), url,0);
        client.execute();
        setLoading(true);
        setErrorState(false);
    }

    @Override
    public void onDestroy() {
        // Disconnect before super.onDestroy so the subscription does not outlive the fragment and
        // keep delivering events to it.
        if(eventClient != null) {
            eventClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(JSONObject response, int requestType) throws JSONException {
        // The spinner is hidden for any response, before the type and success checks.
        setLoading(false);
        if(requestType == 0) {
            JSONObject results = response.getJSONObject("results");
            if(results.getBoolean("success")){
                JSONArray data = results.getJSONArray("data");
                // Cleared before refilling, so a retry or a second load replaces the rooms instead
                // of appending duplicates.
                meetingRooms.clear();
                for(int i=0;i<data.length();i++){
                    JSONObject object = data.getJSONObject(i);
                    meetingRooms.add(new Counsellor(object.getString("room_id"), object.getString("projectid"),
                            object.getString("title"), "https://media.example/images/" + object.getString("coverimage"),
                            object.getString("room_status")));

                }
                meetingRoomAdapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * Hub failures and closes are ignored here; the list keeps its last loaded state.
     */
    @Override
    public void onFailure(Exception exception) {
    }

    @Override
    public void onClosed() {
    }

    public final void setErrorState(boolean enabled) {
        errorMsg.setVisibility(enabled ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEventMessage(EventMessage message) {
        // Events can arrive after the fragment has left its activity; those are dropped.
        if(getActivity() == null)
            return;
        getActivity().runOnUiThread(new RoomStatusUpdater(this, message));
    }

    @Override
    public void onCancel() {
        // A cancelled request ends loading and shows the error message with its retry button.
        setLoading(false);
        setErrorState(true);
    }

    public final void setLoading(boolean enabled) {
        progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
