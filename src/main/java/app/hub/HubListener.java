/*
 * The callbacks HubClient makes for each event, for a stream failure and for the stream's close.
 */
package app.hub;

/**
 * Receives what the event hub sends on a subscribed topic. Calls come on the client's own thread,
 * not the main thread.
 */
public interface HubListener {
    void onEventMessage(EventMessage message);
    void onFailure(Exception error);
    void onClosed();
}
