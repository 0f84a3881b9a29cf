/*
 * Holds one contact entry: a name, a message text and whether it is outgoing.
 */
package app.model;

public class ContactDetails {
    public String name, message;
    public boolean outgoing;
    public ContactDetails(String id, String name, String message, boolean outgoing) {
        this.name = name;
        this.message = message;
        this.outgoing = outgoing;
    }
}
