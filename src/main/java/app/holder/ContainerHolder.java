/*
 * Holds the shared state of one joined video session: SessionStarter sets its publisher, and
 * PingController adds and removes peers here as the server reports them.
 */
package app.holder;

import android.app.Activity;
import android.widget.LinearLayout;

import app.task.PingController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A joined session: its id and connection token, the container the peers' views go into, the
 * local publisher, the peers by connection id and the websocket that speaks for it.
 */
public class ContainerHolder {
    public final String id;
    public final String token;
    public final LinearLayout container;
    public final Activity activity;
    /**
     * PingController writes this from its websocket callbacks, so it is a concurrent map that can
     * take puts and removes without outside locking.
     */
    public final Map<String, ItemHolder> participants = new ConcurrentHashMap<>();
    public ItemHolder publisher;
    public PingController pingController;

    public ContainerHolder(String id, String token, LinearLayout container, Activity activity) {
        this.id = id;
        this.token = token;
        this.container = container;
        this.activity = activity;
    }
}
