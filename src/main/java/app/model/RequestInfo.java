/*
 * Backs list rows of two kinds told apart by viewType: 0 is a row with label, icon resource and
 * field id, and 1 is a heading with a description. The other kind's fields stay null or zero.
 */
package app.model;

public class RequestInfo {
    public String label, fieldId, heading, description;
    public int iconRes, viewType;
    public boolean selected;
    public RequestInfo(String label, int iconRes, String fieldId) {
        this.viewType = 0;
        this.selected = false;
        this.label = label;
        this.iconRes = iconRes;
        this.fieldId = fieldId;
    }

    public RequestInfo(String heading, String description) {
        this.viewType = 1;
        this.selected = false;
        this.heading = heading;
        this.description = description;
    }
}
