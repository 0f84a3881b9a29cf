/*
 * Sets up a video session in two HTTP steps. When the outer callback succeeds, it discards that
 * response and posts an empty JSON body to the session's connection endpoint through the
 * activity's client. The inner callback reads the reply as text and takes its token. With it, the
 * callback builds the room on the activity, starts local media with SessionStarter, and starts a
 * PingController bound to that room. A failure at either step posts SessionFailureRunnable to the
 * main looper, since OkHttp calls these callbacks off the main thread.
 */
package app.ui.listeners;

import android.os.Handler;
import android.util.Log;

import app.holder.ContainerHolder;
import app.holder.SessionStarter;
import app.task.PingController;
import app.util.FormUtils;
import com.lantetro.expo.activities.SessionActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTokenCallback implements Callback {
    public final SessionActivity activity;
    public final String sessionId;

    public SessionTokenCallback(SessionActivity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SessionActivity act = activity;
        // A Handler on the activity's main looper moves the failure handling onto the main thread.
        Handler handler = new Handler(act.getMainLooper());
        SessionFailureRunnable task = new SessionFailureRunnable(act);
        handler.post(task);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The first response is closed unread, and whatever status code it had, the flow moves on
        // to the connection request.
        response.close();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        // The endpoint path is built from sessionId, so the connection is created in the same
        // session this callback was made for.
        activity.openViduClient.post(
                "/openvidu/api/sessions/" + sessionId + "/connection",
                "POST",
                "application/json",
                body,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        SessionActivity act = activity;
                        Handler handler = new Handler(act.getMainLooper());
                        SessionFailureRunnable task = new SessionFailureRunnable(act);
                        handler.post(task);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        String str;
                        try {
                            // read the body as text, using the charset of its content type
                            ResponseBody responseBody = response.body();
                            BufferedSource source = responseBody.source();
                            try {
                                MediaType contentType = responseBody.contentType();
                                // UTF-8 is the default; a missing content type, a missing charset
                                // parameter or a charset name the platform rejects all leave UTF-8
                                // in place.
                                Charset charset = StandardCharsets.UTF_8;
                                if (contentType != null) {
                                    try {
                                        String charsetName = contentType.charset() == null ? null : contentType.charset().name();
                                        if (charsetName != null) {
                                            charset = Charset.forName(charsetName);
                                        }
                                    } catch (IllegalArgumentException ignored) {
                                    }
                                }
                                // bomAwareCharset lets a byte order mark at the start of the body
                                // override the charset chosen above.
                                str = source.readString(Util.bomAwareCharset(source, charset));
                            } catch (Throwable t) {
                                // On any error the source is closed with that error attached and
                                // the error is rethrown; on success it is closed with no error
                                // just after.
                                FormUtils.closeFinally(source, t);
                                throw t;
                            }
                            FormUtils.closeFinally(source, null);
                        } catch (IOException e) {
                            Log.e("session", "Error getting body", e);
                            // A failed read is routed into this callback's own onFailure, so the
                            // activity sees it exactly like a network failure.
                            onFailure(call, e);
                            return;
                        }
                        JSONObject jobj = null;
                        String token = null;
                        try {
                            jobj = new JSONObject(str);
                            // The reply must be a JSON object with a string token; otherwise the
                            // JSON error is wrapped in an IOException and sent through onFailure.
                            token = jobj.getString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFailure(call, new IOException(e));
                            return;
                        }
                        SessionActivity act = SessionTokenCallback.this.activity;
                        // The room is stored on the activity first, because SessionStarter and
                        // PingController are both handed act.room.
                        act.room = new ContainerHolder(
                                SessionTokenCallback.this.sessionId,
                                token,
                                act.binding.viewsContainer,
                                act
                        );
                        new SessionStarter(
                                act.userPrefs.getString("name", ""),
                                act.room,
                                act.getApplicationContext(),
                                act.binding.localGlSurfaceView
                        ).start();
                        PingController pc = new PingController(
                                act.room,
                                "https://classrooms.example/",
                                act,
                                act.isWebinar,
                                act.isJoinedByLink
                        );

                        pc.execute();
                        // SessionSendMessageListener reads room.pingController, so chat sends
                        // depend on this assignment having happened.
                        act.room.pingController = pc;
                    }
                }
        );
    }
}
