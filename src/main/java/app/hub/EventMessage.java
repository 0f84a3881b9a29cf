/*
 * An immutable pair that HubClient builds from each server-sent event before handing it to
 * HubListener.
 */
package app.hub;

/**
 * One server-sent event of the hub: its event name (may be null) and its data, a JSON text.
 */
public class EventMessage {
    public final String event;
    public final String data;

    public EventMessage(String event, String data) {
        this.event = event;
        this.data = data;
    }
}
