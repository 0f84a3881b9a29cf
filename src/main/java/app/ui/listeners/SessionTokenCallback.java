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

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTokenCallback implements n.g_2 {
    public final SessionActivity activity;
    public final String sessionId;

    public SessionTokenCallback(SessionActivity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }

    @Override
    public void b(n.f call, IOException e) {
        SessionActivity act = activity;
        Handler handler = new Handler(act.getMainLooper());
        SessionFailureRunnable task = new SessionFailureRunnable(act);
        handler.post(task);
    }

    @Override
    public void a(n.f call, n.f0 response) {
        n.e0 body = n.e0.c(n.y.e_3.b("application/json; charset=utf-8"), "{}");
        activity.openViduClient.post(
                "/openvidu/api/sessions/" + sessionId + "/connection",
                "POST",
                "application/json",
                body,
                new n.g_2() {
                    @Override
                    public void b(n.f call, IOException e) {
                        SessionActivity act = activity;
                        Handler handler = new Handler(act.getMainLooper());
                        SessionFailureRunnable task = new SessionFailureRunnable(act);
                        handler.post(task);
                    }

                    @Override
                    public void a(n.f call, n.f0 response) {
                        String str;
                        try {
                            // read the body as text, using the charset of its content type
                            n.h0 responseBody = response.i_3;
                            o.i_2 source = responseBody.z();
                            try {
                                n.y contentType = responseBody.y();
                                Charset charset = m.p.a.a;
                                if (contentType != null) {
                                    try {
                                        String charsetName = contentType.b;
                                        if (charsetName != null) {
                                            charset = Charset.forName(charsetName);
                                        }
                                    } catch (IllegalArgumentException ignored) {
                                    }
                                }
                                str = source.w(n.k0.b.q(source, charset));
                            } catch (Throwable t) {
                                FormUtils.closeFinally(source, t);
                                throw t;
                            }
                            FormUtils.closeFinally(source, null);
                        } catch (IOException e) {
                            Log.e("session", "Error getting body", e);
                            str = null;
                        }
                        JSONObject jobj = null;
                        String token = null;
                        try {
                            jobj = new JSONObject(str);
                            token = jobj.getString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SessionActivity act = SessionTokenCallback.this.activity;
                        act.room = new ContainerHolder(
                                SessionTokenCallback.this.sessionId,
                                token,
                                act.binding.container,
                                act
                        );
                        new SessionStarter(
                                act.userPrefs.getString("name", ""),
                                act.room,
                                act.getApplicationContext(),
                                act.binding.videoRenderer
                        ).start();
                        PingController pc = new PingController(
                                act.room,
                                "https://classrooms.example/",
                                act,
                                act.isWebinar,
                                act.isJoinedByLink
                        );

                        pc.execute();
                        act.room.pingController = pc;
                    }
                }
        );
    }
}
