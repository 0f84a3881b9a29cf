/*
 * Drives one session's signalling over a websocket. execute opens the socket; onOpen sends
 * joinRoom and starts pinging; onMessage routes notifications to onEvent and the join reply to
 * onJoined; close stops pinging, leaves the room and closes the socket. room.publisher must be
 * set, as SessionStarter does, before the socket opens, because the join metadata and the publish
 * request read it. Socket callbacks run off the main thread, so every view change is posted
 * through runOnUiThread.
 */
package app.task;

import android.view.View;

import app.holder.ContainerHolder;
import app.holder.ItemHolder;
import app.model.ContactDetails;
import app.network.ApiClient;
import app.ui.listeners.SessionBusyRunnable;
import app.ui.listeners.SessionCountRunnable;
import app.ui.listeners.SessionFailureRunnable;
import app.ui.listeners.SessionShowVideoRunnable;
import com.lantetro.expo.activities.SessionActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session's JSON-RPC websocket on the video server: joins the room, pings every 5 s, sends
 * requests and hands what the server sends (peers joining, publishing and leaving, chat
 * signals) to the activity on its UI thread.
 */
public class PingController extends WebSocketListener {
    public final ContainerHolder room;
    public final String url;
    public final SessionActivity activity;
    public final boolean isWebinar;
    public final boolean isJoinedByLink;
    /**
     * The source of JSON-RPC ids: starts at 0 and rises by one per request, pings included.
     */
    public final AtomicInteger requestId = new AtomicInteger(0);
    /**
     * The id of the joinRoom request, -1 until onOpen sends it, so onMessage can pick the join
     * reply out from the other replies.
     */
    public final AtomicInteger joinRoomId = new AtomicInteger(-1);
    public final AtomicInteger sendMessageId = new AtomicInteger(-1);
    public final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor();
    public volatile WebSocket webSocket;
    /**
     * This connection's id from the join reply; a chat signal whose sender equals it is marked as
     * the user's own.
     */
    public volatile String localId;
    /**
     * Set by close, so the failure that can follow a requested shutdown is not reported as a
     * session failure.
     */
    public volatile boolean closed;

    public PingController(ContainerHolder room, String url, SessionActivity activity, boolean isWebinar, boolean isJoinedByLink) {
        this.room = room;
        this.url = url;
        this.activity = activity;
        this.isWebinar = isWebinar;
        this.isJoinedByLink = isJoinedByLink;
    }

    public void execute() {
        // Replacing the leading "http" turns an https base into wss and an http base into ws, and
        // the server path is then appended; the base URL must end with a slash for the path to
        // join correctly.
        Request request = new Request.Builder().url(ApiClient.resolve(url.replaceFirst("^http", "ws") + "openvidu")).build();
        webSocket = new OkHttpClient().newWebSocket(request, this);
    }

    /**
     * Sends one JSON-RPC request and returns its id.
     */
    public int sendJson(String method, Map<String, Object> params) {
        // getAndIncrement returns the value before incrementing, so the first request, joinRoom,
        // gets id 0.
        int id = requestId.getAndIncrement();
        try {
            JSONObject json = new JSONObject();
            json.put("jsonrpc", "2.0");
            json.put("method", method);
            json.put("id", id);
            json.put("params", new JSONObject(params));
            // Requires execute to have run, because webSocket is null before that.
            webSocket.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    public void close() {
        closed = true;
        // Sets closed first and stops the pings before leaveRoom is sent, so no ping follows the
        // leave and the teardown is not treated as a failure.
        pinger.shutdownNow();
        sendJson("leaveRoom", new HashMap<>());
        webSocket.close(1000, null);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        this.webSocket = webSocket;
        Map<String, Object> params = new HashMap<>();
        params.put("token", room.token);
        params.put("session", room.id);
        params.put("platform", "Android");
        // The name is JSON-quoted into text: a name x becomes {"clientData":"x"}, which
        // addParticipant reads back on other peers' devices.
        params.put("metadata", "{\"clientData\":" + JSONObject.quote(room.publisher.name) + "}");
        params.put("secret", "");
        params.put("recorder", false);
        joinRoomId.set(sendJson("joinRoom", params));
        // The first ping goes after 5 s and then every 5 s, and the server is told the 5000 ms
        // interval.
        pinger.scheduleAtFixedRate(() -> {
            Map<String, Object> ping = new HashMap<>();
            ping.put("interval", 5000);
            sendJson("ping", ping);
        }, 5, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            JSONObject json = new JSONObject(text);
            // Server notifications carry a method; replies carry an id and either a result or an
            // error.
            if (json.has("method")) {
                onEvent(json.getString("method"), json.getJSONObject("params"));
            } else if (json.optInt("id", -1) == joinRoomId.get()) {
                if (json.has("result")) {
                    onJoined(json.getJSONObject("result"));
                } else {
                    activity.runOnUiThread(new SessionFailureRunnable(activity));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close with a normal close, so the closing handshake completes.
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Pinging stops on any failure, but the failure screen is shown only when close was not
        // called first.
        pinger.shutdownNow();
        if (!closed) {
            activity.runOnUiThread(new SessionFailureRunnable(activity));
        }
    }

    /**
     * The join answer: this connection's id and the peers already in the room. A counsellor's room
     * with two people in it is busy; a link or a webinar joins anyway. Only calls publish.
     */
    public void onJoined(JSONObject result) throws JSONException {
        localId = result.getString("id");
        JSONArray peers = result.getJSONArray("value");
        // With 2 peers already present this stops here, while 1 peer goes on; after the return,
        // localId is set but no participants are added and nothing is published.
        if (!isWebinar && !isJoinedByLink && peers.length() > 1) {
            activity.runOnUiThread(new SessionBusyRunnable(activity));
            return;
        }
        for (int i = 0; i < peers.length(); i++) {
            JSONObject peer = peers.getJSONObject(i);
            ItemHolder participant = addParticipant(peer);
            JSONArray streams = peer.optJSONArray("streams");
            // A peer with no streams is only recorded; its view comes later, with
            // participantPublished.
            if (streams != null && streams.length() > 0) {
                showParticipant(participant);
            }
        }
        // Webinar viewers only watch; everyone else publishes both tracks and reports whether each
        // one is enabled at join time.
        if (!isWebinar) {
            Map<String, Object> params = new HashMap<>();
            params.put("hasAudio", true);
            params.put("hasVideo", true);
            params.put("audioActive", room.publisher.audioTrack.enabled());
            params.put("videoActive", room.publisher.videoTrack.enabled());
            params.put("typeOfVideo", "CAMERA");
            params.put("doLoopback", false);
            sendJson("publishVideo", params);
        }
    }

    public void onEvent(String method, JSONObject params) throws JSONException {
        switch (method) {
            case "participantJoined":
                // A peer that has joined but not published gets a holder and no view yet.
                addParticipant(params);
                break;
            case "participantPublished": {
                ItemHolder participant = room.participants.get(params.getString("id"));
                // Published events name the connection "id", and a peer that was not seen joining
                // is added here first.
                showParticipant(participant != null ? participant : addParticipant(params));
                break;
            }
            case "participantLeft": {
                // Leave events name the peer by "connectionId"; because it is removed from the map
                // first, a second leave for the same peer finds nothing.
                final ItemHolder participant = room.participants.remove(params.getString("connectionId"));
                if (participant != null) {
                    activity.runOnUiThread(() -> {
                        if (participant.view != null) {
                            room.container.removeView(participant.view);
                            participant.renderer.release();
                        }
                    });
                }
                break;
            }
            case "sendMessage":
                // Only chat signals are handled; the data field is itself JSON text that holds the
                // nickname and the message.
                if ("signal:chat".equals(params.optString("type"))) {
                    String from = params.optString("from");
                    JSONObject data = new JSONObject(params.getString("data"));
                    final ContactDetails message = new ContactDetails(from, data.optString("nickname"), data.optString("message"), from.equals(localId));
                    activity.runOnUiThread(() -> {
                        activity.chatMessages.add(message);
                        activity.chatAdapter.notifyItemInserted(activity.chatMessages.size() - 1);
                        activity.binding.mlist.scrollToPosition(activity.chatMessages.size() - 1);
                        // A message that arrives while the chat panel is hidden raises the unread
                        // count that SessionCountRunnable shows.
                        if (activity.binding.msglay.getVisibility() != View.VISIBLE) {
                            activity.pendingCount++;
                            new SessionCountRunnable(activity).run();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public ItemHolder addParticipant(JSONObject peer) throws JSONException {
        String metadata = peer.optString("metadata");
        String name;
        try {
            // Metadata written as in onOpen gives the clientData name; metadata that is not JSON,
            // or has no clientData, is used whole as the name.
            name = new JSONObject(metadata).optString("clientData", metadata);
        } catch (JSONException e) {
            name = metadata;
        }
        ItemHolder participant = new ItemHolder(peer.getString("id"), name);
        room.participants.put(participant.id, participant);
        return participant;
    }

    /**
     * Adds the peer's view and shows its video, once.
     */
    public void showParticipant(final ItemHolder participant) {
        activity.runOnUiThread(() -> {
            // The check runs on the UI thread, so calls for the same peer are handled there one
            // after another.
            if (participant.view == null) {
                activity.onPeerAdded(participant);
                new SessionShowVideoRunnable(participant).run();
            }
        });
    }
}
