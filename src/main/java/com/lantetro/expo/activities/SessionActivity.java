/*
 * Runs one live video or chat session, chosen by how the activity was opened: a base64 deep link
 * to a meeting room, a webinar, or a counsellor's room. onCreate binds the views, works out
 * roomId, and starts requestPermissionsAndJoin. That method asks for camera and microphone, then
 * posts the room id to the media server; SessionTokenCallback carries the join on from there and
 * later calls onPeerAdded for each remote participant. Hub events are routed to the UI thread, and
 * a wired-headset receiver switches the speakerphone while the activity is resumed. onDestroy
 * posts an attendance record with entry, exit and duration, and releases the hub and any pending
 * handler callbacks.
 */
package com.lantetro.expo.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lantetro.expo.R;

import app.ui.listeners.SessionActivityEndListener;
import app.ui.listeners.SessionActivityShareListener;
import app.ui.listeners.SessionActivityToggleListener;
import app.ui.listeners.SessionActivityVideoToggleListener;
import app.ui.listeners.SessionEndListener;
import app.ui.listeners.SessionFailureRunnable;
import app.ui.listeners.SessionMicToggleClick;
import app.ui.listeners.SessionReleaseRunnable;
import app.ui.listeners.SessionSendMessageListener;
import app.ui.listeners.SessionStatusRunnable;
import app.ui.listeners.SessionTokenCallback;
import app.ui.listeners.SessionToggleListener;
import app.ui.listeners.SessionUnavailableRunnable;
import app.adapters.MessageAdapter;
import view.binding.SessionBinding;
import com.expoclient.app.http.OpenViduClient;
import app.model.ContactDetails;
import app.model.Counsellor;
import app.model.Institution;
import app.model.Product;
import app.model.Webinar;
import app.network.ApiClient;
import app.holder.ContainerHolder;
import app.holder.ItemHolder;
import com.expoclient.app.openvidu.SessionCloseTask;
import com.expoclient.app.openvidu.SessionDeleteTask;
import com.expoclient.app.openvidu.SessionLeaveTask;
import app.hub.EventMessage;
import app.hub.HubClient;
import app.hub.HubListener;
import app.util.FormUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;

import rtc.egl.EglUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Its fields are public so the listener, runnable and task classes built with this activity can
 * read and change session state directly; room and openViduClient stay null until the join flow
 * sets them.
 */
public class SessionActivity extends AppCompatActivity implements HubListener {

    public SessionBinding binding;
    public ContainerHolder room;
    public OpenViduClient openViduClient;
    public HeadsetReceiver headsetReceiver;
    public SharedPreferences userPrefs;
    public HubClient hubClient;
    /**
     * isWebinar and isJoinedByLink choose which record onDestroy posts: the webinar form, the
     * counsellor form, or none for deep-link joins.
     */
    public boolean isWebinar = false;
    /**
     * When true, updateRoomStatus sends nothing; it is only read in the code shown here.
     */
    public boolean isClosed = false;
    public boolean isJoinedByLink = false;
    public boolean isVideoShown = false;
    /**
     * Custom session id sent to the server: the webinar id as-is, or "MR" plus the counsellor id
     * or the deep link's roomid.
     */
    public String roomId = "";
    public int pendingCount = 0;
    /**
     * Set once in onCreate as "yyyy-MM-dd HH:mm:ss"; onDestroy reparses it for the entry date,
     * entry time and time spent.
     */
    public String startTime = "";
    public Webinar webinar;
    public Counsellor counsellor;
    public Institution institution;
    public Product expo;
    public MessageAdapter chatAdapter;
    /**
     * Backing list handed to chatAdapter, so messages must be added to this same instance before
     * notifying the adapter.
     */
    public final ArrayList<ContactDetails> chatMessages = new ArrayList<>();
    /**
     * Created on the thread that builds the activity, which is the main thread, so delayed
     * runnables posted here run on the UI thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for the whole call; it is set before super.onCreate so the
        // window has the flag from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        View layout = getLayoutInflater().inflate(R.layout.activity_main, null, false);

        // id always holds the view id being looked up, so when a lookup fails and breaks out of
        // the block, the code after it can name the missing resource.
        int id;
        // Every required view must be found before the block reaches its return; the first null
        // breaks out, and the only way past the block is the NullPointerException at its end.
        missingId:
        {
            id = R.id.addbt;
            ImageView addbt = (ImageView) layout.findViewById(id);
            if (addbt == null) {
                break missingId;
            }

            id = R.id.backbt;
            ImageView backbt = (ImageView) layout.findViewById(id);
            if (backbt == null) {
                break missingId;
            }

            id = R.id.callmsg;
            TextView callmsg = (TextView) layout.findViewById(id);
            if (callmsg == null) {
                break missingId;
            }

            id = R.id.closebt;
            ImageView closebt = (ImageView) layout.findViewById(id);
            if (closebt == null) {
                break missingId;
            }

            id = R.id.cntrlay;
            LinearLayout cntrlay = (LinearLayout) layout.findViewById(id);
            if (cntrlay == null) {
                break missingId;
            }

            id = R.id.counttv;
            TextView counttv = (TextView) layout.findViewById(id);
            if (counttv == null) {
                break missingId;
            }

            id = R.id.endbt;
            FloatingActionButton endbt = (FloatingActionButton) layout.findViewById(id);
            if (endbt == null) {
                break missingId;
            }

            id = R.id.local_gl_surface_view;
            SurfaceViewRenderer localGlSurfaceView =
                    (SurfaceViewRenderer) layout.findViewById(id);
            if (localGlSurfaceView == null) {
                break missingId;
            }

            id = R.id.micbt;
            FloatingActionButton micbt = (FloatingActionButton) layout.findViewById(id);
            if (micbt == null) {
                break missingId;
            }

            id = R.id.mlist;
            RecyclerView mlist = (RecyclerView) layout.findViewById(id);
            if (mlist == null) {
                break missingId;
            }

            id = R.id.msgbt;
            FloatingActionButton msgbt = (FloatingActionButton) layout.findViewById(id);
            if (msgbt == null) {
                break missingId;
            }

            id = R.id.msgcountlay;
            CardView msgcountlay = (CardView) layout.findViewById(id);
            if (msgcountlay == null) {
                break missingId;
            }

            id = R.id.msglay;
            CardView msglay = (CardView) layout.findViewById(id);
            if (msglay == null) {
                break missingId;
            }

            // The inflated root itself is the RelativeLayout. It is passed twice to
            // SessionBinding, as the root and as the msgwndoww field.
            RelativeLayout msgwndoww = (RelativeLayout) layout;

            id = R.id.sendbt;
            ImageView sendbt = (ImageView) layout.findViewById(id);
            if (sendbt == null) {
                break missingId;
            }

            id = R.id.sendet;
            EditText sendet = (EditText) layout.findViewById(id);
            if (sendet == null) {
                break missingId;
            }

            id = R.id.sendlay;
            LinearLayout sendlay = (LinearLayout) layout.findViewById(id);
            if (sendlay == null) {
                break missingId;
            }

            id = R.id.startmsg;
            TextView startmsg = (TextView) layout.findViewById(id);
            if (startmsg == null) {
                break missingId;
            }

            id = R.id.videobt;
            FloatingActionButton videobt = (FloatingActionButton) layout.findViewById(id);
            if (videobt == null) {
                break missingId;
            }

            id = R.id.views_container;
            LinearLayout viewsContainer = (LinearLayout) layout.findViewById(id);
            if (viewsContainer == null) {
                break missingId;
            }

            binding = new SessionBinding(msgwndoww, addbt, backbt, callmsg, closebt, cntrlay, counttv, endbt, localGlSurfaceView, micbt, mlist, msgbt, msgcountlay, msglay, msgwndoww, sendbt, sendet, sendlay, startmsg, videobt, viewsContainer);

            setContentView(msgwndoww);

            headsetReceiver = new HeadsetReceiver();

            // Sets the first audio route: speaker when no wired headset is plugged in, earpiece or
            // headset otherwise. HeadsetReceiver repeats this check on each plug event.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
            }

            userPrefs = getSharedPreferences(getString(R.string.pref_userdata), MODE_PRIVATE);
            startTime = FormUtils.currentDate("yyyy-MM-dd HH:mm:ss");

            // A missing "bundle" extra means the activity was launched from a deep link rather
            // than from inside the app.
            Bundle params = getIntent().getBundleExtra("bundle");

            if (params == null) {
                isJoinedByLink = true;

                // Link joiners get no share button, so they cannot pass the room on.
                binding.addbt.setVisibility(View.GONE);

                String deeplink = getIntent().getDataString();
                binding.startmsg.setVisibility(View.GONE);
                if (deeplink != null) {
                    // Only the text after the last '/' is used. It must be base64 text that
                    // decodes to JSON holding a "roomid" string and a "crtdate" number in epoch
                    // milliseconds.
                    String link = deeplink.substring(deeplink.lastIndexOf("/") + 1);
                    byte[] bytesDecoded = Base64.decode(link, Base64.DEFAULT);

                    // If decoding fails this stays null, the JSONObject constructor then throws,
                    // and the catch below ends the activity.
                    String decodedString = null;
                    try {
                        decodedString = new String(bytesDecoded, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject obj = new JSONObject(decodedString);
                        // For example, a payload with roomid "42" gives roomId "MR42", the same id
                        // a counsellor with id "42" gets from the bundle path.
                        roomId = "MR" + obj.getString("roomid");

                        long currenttime = System.currentTimeMillis();

                        long startdate = obj.getLong("crtdate");

                        // Links stay valid for 300000 ms, which is five minutes. Created at
                        // 1,000,000 and opened at 1,400,000, the gap is 400,000, so the link is
                        // expired; opened at 1,250,000, it joins.
                        if (currenttime - startdate > 300000) {
                            // Link expired
                            finish();
                            Toast.makeText(this, "The link is expired", Toast.LENGTH_SHORT).show();
                        } else {
                            // Deep-link and counsellor sessions are locked to portrait; webinars
                            // keep the device's orientation.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            requestPermissionsAndJoin();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(this, "Unable to join meeting room", Toast.LENGTH_SHORT).show();
                        finish();

                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Unable to join meeting room", Toast.LENGTH_SHORT).show();
                    finish();
                }

            } else {
                // The bundle selects the mode by key; if it holds neither "webinar" nor
                // "counsellor", no join is started and only the listeners and chat list are set
                // up.
                if (params.containsKey("webinar")) {
                    webinar = params.getParcelable("webinar");
                    expo = params.getParcelable("expo");

                    // Webinar viewers send no camera, so the local preview and the call controls
                    // are hidden.
                    binding.localGlSurfaceView.setVisibility(View.GONE);

                    roomId = webinar.id;
                    isWebinar = true;

                    // Hide buttons for webinar
                    binding.videobt.setVisibility(View.GONE);
                    binding.micbt.setVisibility(View.GONE);
                    binding.endbt.setVisibility(View.GONE);
                    binding.callmsg.setVisibility(View.GONE);
                    binding.addbt.setVisibility(View.GONE);

                    requestPermissionsAndJoin();

                    // Subscribes to the shared webinar topic; events arrive through
                    // onEventMessage.
                    hubClient = new HubClient("https://events.example/hub?topic=demoevents/" + "webinar", this);
                    hubClient.connect();
                } else if (params.containsKey("counsellor")) {
                    counsellor = params.getParcelable("counsellor");
                    institution = params.getParcelable("institution");
                    expo = params.getParcelable("expo");

                    roomId = "MR" + counsellor.id;
                    binding.startmsg.setVisibility(View.GONE);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    requestPermissionsAndJoin();

                    // Set room status to busy
                    updateRoomStatus("busy");

                    // Counsellor sessions listen on a topic named after the institution's
                    // userName.
                    hubClient = new HubClient("https://events.example/hub?topic=demoevents/" + institution.userName, this);
                    hubClient.connect();

                    // SessionUnavailableRunnable runs after 60000 ms, one minute, unless onDestroy
                    // removes it first with removeCallbacksAndMessages.
                    handler.postDelayed(new SessionUnavailableRunnable(this), 60000);
                }
            }

            binding.msgbt.setOnClickListener(new SessionActivityToggleListener(this));
            binding.sendbt.setOnClickListener(new SessionSendMessageListener(this));
            binding.closebt.setOnClickListener(new SessionToggleListener(this));
            binding.backbt.setOnClickListener(new SessionEndListener(this));
            binding.micbt.setOnClickListener(new SessionMicToggleClick(this));
            binding.videobt.setOnClickListener(new SessionActivityVideoToggleListener(this));
            binding.endbt.setOnClickListener(new SessionActivityEndListener(this));
            binding.addbt.setOnClickListener(new SessionActivityShareListener(this));

            // Initialize chat list and adapter
            chatAdapter = new MessageAdapter(this, chatMessages);
            binding.mlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            binding.mlist.setAdapter(chatAdapter);
            // Fixed size tells the RecyclerView that content changes never resize the list itself,
            // so it can skip a layout pass on each update.
            binding.mlist.setHasFixedSize(true);
            return;
        }
        // Only reached through a break, with id still holding the view that was not found.
        String resourceName = layout.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        // Exit time uses the same format as startTime so FormUtils can compare the two.
        String endTime = FormUtils.currentDate("yyyy-MM-dd HH:mm:ss");
        // Expects webinar and expo to have been set by the webinar branch of onCreate.
        if (isWebinar) {
            String currenttime = endTime;
            String cts = startTime;
            String cmode = "save";

            String pid = expo.id;
            String ptitle = expo.name;
            String wid = webinar.id;
            String wtname = webinar.title;
            String whostcontact = webinar.host;

            String vmob = userPrefs.getString("mobile", "");
            String vuname = userPrefs.getString("userid", "");
            String vname = userPrefs.getString("name", "");
            String vmail = userPrefs.getString("email", "");

            // Both records are posted as one "formdata" parameter holding a JSON array of field
            // objects built by FormUtils, keyed by the field ids below.
            ApiClient request = new ApiClient(null, this, "https://api.example/collection/createdata", 2);
            request.addParam("mode", cmode);
            request.addParam("parent", "2_295182562515");

            String formdata = "";

            try {
                JSONArray datalist = new JSONArray();

                datalist.put(FormUtils.createField("88639193", "Sl No", "number", FormUtils.serialNumber()));
                datalist.put(FormUtils.createLookupField("838731960", "Expo ID", "autofill", pid, pid, "1593449715963", "1316372641"));
                datalist.put(FormUtils.createField("1595582055239", "Title", "text", ptitle));
                datalist.put(FormUtils.createField("1595582055237", "Title Short Name", "text", ptitle));

                datalist.put(FormUtils.createLookupField("1595582055275", "Category", "dropdown", expo.category, "", "1594014305037", "636423761"));

                datalist.put(FormUtils.createLookupField("1592369496", "Webinar Title", "autofill", wtname, wid, "2_355412112224", "1400898540"));
                datalist.put(FormUtils.createLookupField("1595582480574", "Host Name", "dropdown", whostcontact, "", "mathrubhumiexpo10003", "641736403"));

                datalist.put(FormUtils.createLookupField("918476416", "Visitor Mobile", "autofill", vmob, vuname, "1593320561463", "816543808"));
                datalist.put(FormUtils.createField("1595582601189", "Visitor Name", "text", vname));
                datalist.put(FormUtils.createField("1595582601113", "Visitor Email", "text", vmail));

                // Entry and exit are each split into a date part and a time part by reparsing the
                // stored timestamps; for example "2020-01-02 10:15:00" gives "2020-01-02" and
                // "10:15:00".
                datalist.put(FormUtils.createField("413062375", "Entry Date", "datepicker", FormUtils.convertDate(cts, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                datalist.put(FormUtils.createField("935241572", "Entry Time", "timepicker", FormUtils.convertDate(cts, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")));

                datalist.put(FormUtils.createField("325252157", "Exit Date", "datepicker", FormUtils.convertDate(currenttime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                datalist.put(FormUtils.createField("1525504470", "Exit Time", "timepicker", FormUtils.convertDate(currenttime, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")));
                datalist.put(FormUtils.createField("1535076801", "Time Spent", "number", FormUtils.timeDifference(cts, currenttime)));

                formdata = datalist.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            request.addParam("formdata", formdata);
            request.addParam("uid", "2");
            request.addParam("referenceID", "2_295182562515");
            request.execute();
        } else if (!isJoinedByLink) {
            // Frees the room on the server again, unless isClosed is set.
            updateRoomStatus("yes");

            String currenttime = endTime;
            String cts = startTime;
            String cmode = "save";

            String pid = expo.id;
            String ptitle = expo.name;
            String iid = institution.id;
            String iuname = institution.userName;
            String ititle = institution.name;
            String iloc = institution.location;
            String counsname = counsellor.name;
            String rname = counsellor.name;
            String vmob = userPrefs.getString("mobile", "");
            String vuname = userPrefs.getString("userid", "");
            String vname = userPrefs.getString("name", "");
            String vmail = userPrefs.getString("email", "");

            ApiClient request = new ApiClient(null, this, "https://api.example/collection/createdata", 2);
            request.addParam("mode", cmode);

            request.addParam("parent", "2_1595586750");

            String formdata = "";

            try {
                JSONArray datalist = new JSONArray();

                datalist.put(FormUtils.createField("1542845023", "SI No", "number", FormUtils.serialNumber()));
                datalist.put(FormUtils.createLookupField("838731960", "Expo ID", "autofill", ptitle, pid, "1593449715963", "1316372641"));
                datalist.put(FormUtils.createField("1595582055239", "Title", "text", ptitle));
                datalist.put(FormUtils.createField("1595582055237", "Title Short Name", "text", ptitle));

                datalist.put(FormUtils.createLookupField("1595582055275", "Category", "dropdown", expo.category, "", "1594014305037", "636423761"));

                datalist.put(FormUtils.createLookupField("1592369496", "Institution", "autofill", ititle, iid, "1594084643102", "1400898540"));
                datalist.put(FormUtils.createLookupField("1595588171148", "Location", "autofill", iloc, "", "2_1593838481", "705623007"));

                datalist.put(FormUtils.createLookupField("918476416", "Visitor Mobile", "autofill", vmob, vuname, "1593320561463", "816543808"));
                datalist.put(FormUtils.createField("1595582601189", "Visitor Name", "text", vname));
                datalist.put(FormUtils.createField("1595582601113", "Visitor Email", "text", vmail));

                datalist.put(FormUtils.createField("413062375", "Entry Date", "datepicker", FormUtils.convertDate(cts, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                datalist.put(FormUtils.createField("935241572", "Entry Time", "timepicker", FormUtils.convertDate(cts, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")));

                datalist.put(FormUtils.createField("325252157", "Exit Date", "datepicker", FormUtils.convertDate(currenttime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                datalist.put(FormUtils.createField("1525504470", "Exit Time", "timepicker", FormUtils.convertDate(currenttime, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")));
                datalist.put(FormUtils.createField("203784234", "Time Spent", "number", FormUtils.timeDifference(cts, currenttime)));

                datalist.put(FormUtils.createField("543715234", "Meeting Room Name", "text", rname));
                datalist.put(FormUtils.createField("847883431", "Counsellor Name", "text", counsname));

                formdata = datalist.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            request.addParam("formdata", formdata);
            request.addParam("uid", "2");
            // This record is filed under the institution's userName and tagged as a project
            // reference, unlike the webinar record's fixed reference id.
            request.addParam("referenceID", iuname);
            request.addParam("reference", "project");
            request.execute();
        }

        // hubClient exists only for webinar and counsellor sessions.
        if (hubClient != null) {
            hubClient.disconnect();
        }
        if (handler != null) {
            // Passing null removes every pending callback and message, including the one-minute
            // SessionUnavailableRunnable, so it cannot run against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Tears down the call in a fixed order: close the room in the background, run the leave step
     * on the room's activity UI thread, delete in the background, stop the HTTP client, then
     * release on this activity's UI thread.
     */
    public void leaveSession() {
        // Read once into a local so all three tasks get the same room even if the field changes
        // meanwhile.
        ContainerHolder currentRoom = room;
        if (currentRoom != null) {
            AsyncTask.execute(new SessionCloseTask(currentRoom));
            Activity activity = currentRoom.activity;

            if (activity != null) {
                activity.runOnUiThread(new SessionLeaveTask(currentRoom));
            }
            AsyncTask.execute(new SessionDeleteTask(currentRoom));
        }

        OpenViduClient api_client = openViduClient;
        if (api_client != null) {
            // Shutting down the OkHttp dispatcher's executor stops it from accepting new async
            // calls from this client.
            api_client.client.dispatcher().executorService().shutdown();
        }

        runOnUiThread(new SessionReleaseRunnable(this));
    }

    /**
     * Permission results come back through Dexter's listener, so the join never starts until the
     * user has granted both camera and microphone.
     */
    public void requestPermissionsAndJoin() {
        Dexter.withContext(this)
                .withPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // The local preview renderer must be initialised before
                            // SessionTokenCallback can start sending video to it.
                            initLocalVideo();

                            // Base64.DEFAULT ends its output with a newline, which trim() removes
                            // so the Authorization header stays a single line.
                            String auth = "Basic " + Base64.encodeToString("OPENVIDUAPP:YOUR_OPENVIDU_SECRET".getBytes(), Base64.DEFAULT).trim();
                            openViduClient = new OpenViduClient("https://classrooms.example/", auth);

                            String id = roomId;

                            try {
                                // The request body is {"customSessionId": roomId}, so the server
                                // session is named after roomId; SessionTokenCallback gets the
                                // same id to continue the join.
                                String params = new JSONObject().put("customSessionId", id).toString();
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
                                openViduClient.send("/openvidu/api/sessions", "POST", "application/json", body, new SessionTokenCallback(SessionActivity.this, id));
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                // Errors here are raised on Dexter's callback thread, so the
                                // failure runnable is posted to the main looper to update the UI.
                                new Handler(SessionActivity.this.getMainLooper()).post(new SessionFailureRunnable(SessionActivity.this));
                            }

                        } else {
                            // When permission is denied the activity stays open with nothing
                            // joined; only the toast text depends on whether the denial is
                            // permanent.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                Toast.makeText(SessionActivity.this, "Please enable permission in settings", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SessionActivity.this, "Can't join without the permissions. Please allow them in settings", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without a custom rationale
                        // screen.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Uses the shared root EGL context, the same one addPeerView gives each peer renderer.
     */
    public final void initLocalVideo() {
        EglBase root = EglUtils.getRootEglBase();
        binding.localGlSurfaceView.init(root.getEglBaseContext(), null);
        // Mirrored for a self view, and set as a media overlay so this surface is drawn above the
        // peer video surfaces in the container.
        binding.localGlSurfaceView.setMirror(true);
        binding.localGlSurfaceView.setEnableHardwareScaler(true);
        binding.localGlSurfaceView.setZOrderMediaOverlay(true);
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onEventMessage(EventMessage event) {
        runOnUiThread(new SessionStatusRunnable(this, event));
    }

    @Override
    public void onFailure(Exception exception) {

    }

    /**
     * Update the room status
     */
    public final void updateRoomStatus(String status) {
        SharedPreferences pref = getSharedPreferences(this.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
        if (!isClosed) {
            ApiClient roomreq = new ApiClient(null, this, "https://api.example/portfolio/updateroomavailable", 0);
            roomreq.addParam("projectid", counsellor.projectId);
            roomreq.addParam("roomid", counsellor.id);
            roomreq.addParam("status", status);
            roomreq.addParam("mode", "android");
            roomreq.addParam("dataval", pref.getString("name", "") + "," + pref.getString("mobile", ""));
            roomreq.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the chat panel first; only a second press, with the panel hidden, leaves the
        // session.
        if (binding.msglay.getVisibility() == View.VISIBLE) {
            binding.msglay.setVisibility(View.GONE);
        } else {
            leaveSession();
            // Runs after leaveSession has queued its tasks.
            OpenViduClient.release();
            finish();
        }
    }

    @Override
    public void onPause() {
        // Must pair with the registration in onResume; the receiver is only registered while the
        // activity is resumed.
        unregisterReceiver(headsetReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-registered on each resume so speaker routing follows headset plugs only while the
        // screen is in front.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

        registerReceiver(headsetReceiver, filter);

        super.onResume();
    }

    /**
     * Resizes views for the new orientation while keeping the activity: landscape makes each peer
     * tile and the chat panel fill their parent, and portrait sets tiles to 210dp tall and the
     * chat panel to 550dp.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) binding.msglay.getLayoutParams();
            cl.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Reads room.participants, so it runs only once the join flow has set room; entries
            // whose view is not yet inflated are skipped.
            for (Map.Entry<String, ItemHolder> holder : room.participants.entrySet()) {
                if (holder != null && holder.getValue() != null && holder.getValue().view != null) {
                    holder.getValue().view.setLayoutParams(layoutParams);
                }
            }
            binding.msglay.setLayoutParams(cl);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormUtils.dpToPx(210));
            RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) binding.msglay.getLayoutParams();
            cl.height = FormUtils.dpToPx(550);
            for (Map.Entry<String, ItemHolder> holder : room.participants.entrySet()) {
                if (holder != null && holder.getValue() != null && holder.getValue().view != null) {
                    holder.getValue().view.setLayoutParams(layoutParams);
                }
            }
            binding.msglay.setLayoutParams(cl);
        }
    }

    /**
     * Called through onPeerAdded for each remote participant; it also hides the waiting messages,
     * since a peer is now on screen.
     */
    private void addPeerView(ItemHolder participant) {
        binding.startmsg.setVisibility(View.GONE);
        binding.callmsg.setVisibility(View.GONE);
        isVideoShown = true;

        // Inflated with attachToRoot false so the row gets the container's layout params, then
        // added explicitly below.
        View rowView = this.getLayoutInflater().inflate(R.layout.peer_video, binding.viewsContainer, false);

        // A generated id gives each peer row a unique id within the container.
        int viewId = View.generateViewId();
        rowView.setId(viewId);

        binding.viewsContainer.addView(rowView);

        ViewGroup viewGroup = (ViewGroup) rowView;
        // Relies on peer_video having the renderer as child 0 and the name label as child 1.
        SurfaceViewRenderer renderer = (SurfaceViewRenderer) viewGroup.getChildAt(0);
        participant.renderer = renderer;
        renderer.setMirror(false);
        EglBase eglBase = EglUtils.getRootEglBase();
        renderer.init(eglBase.getEglBaseContext(), null);
        // Peer surfaces are not media overlays, so the local preview set up in initLocalVideo
        // draws above them.
        renderer.setZOrderMediaOverlay(false);

        TextView tv = (TextView) viewGroup.getChildAt(1);
        participant.nameView = tv;
        // Keeps the renderer, label and row on the participant, where onConfigurationChanged later
        // finds the view to resize.
        participant.view = rowView;

        tv.setText(participant.name);
        // Padding is in raw pixels, not dp.
        tv.setPadding(20, 3, 20, 3);
    }

    public void onPeerAdded(ItemHolder participant) {
        addPeerView(participant);
    }

    /**
     * An inner class, so it reads the audio service through the enclosing activity; it reapplies
     * the speaker rule from onCreate on every headset plug or unplug.
     */
    public class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
                    }
                }
            }
        }
    }
}
