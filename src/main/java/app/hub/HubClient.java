/*
 * Opens a server-sent event stream for one hub URL and forwards its events, its failure and its
 * close to a HubListener. eventSource is the only state that connect and disconnect share, and it
 * is set only once connect has run.
 */
package app.hub;

import app.network.ApiClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * Subscribes to one topic of the event hub as server-sent events. The topic is the URL's
 * "topic" query parameter; each event reaches the listener off the main thread.
 */
public class HubClient extends EventSourceListener {
    public final String url;
    public final HubListener listener;
    public EventSource eventSource;

    public HubClient(String url, HubListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void connect() {
        // A read timeout of zero disables the timeout, so the stream can stay idle between events
        // without being dropped.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(ApiClient.resolve(url)).header("Accept", "text/event-stream").build();
        eventSource = EventSources.createFactory(client).newEventSource(request, this);
    }

    public void disconnect() {
        // Does nothing when connect was never called.
        if (eventSource != null) eventSource.cancel();
    }

    @Override
    public void onEvent(EventSource source, String id, String type, String data) {
        listener.onEventMessage(new EventMessage(type, data));
    }

    @Override
    public void onFailure(EventSource source, Throwable t, Response response) {
        // A Throwable that is not an Exception is wrapped, so the listener only ever receives
        // Exceptions.
        listener.onFailure(t instanceof Exception ? (Exception) t : new Exception(t));
    }

    @Override
    public void onClosed(EventSource source) {
        listener.onClosed();
    }
}
