/*
 * A Parcelable record of one course. Its brochures travel as a nested list of Attachment parcels,
 * and its detail rows stay as raw JSON text for the screen to parse.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A course: name, image name, description, subtitle, brochures, the label/value rows (a JSON
 * array text) and the HTML content.
 */
public class Course implements Parcelable {
    /**
     * details is kept as JSON array text; nothing in this class parses it.
     */
    public String id, name, imageName, description, subtitle, details, content;
    /**
     * May be null; writeTypedList and createTypedArrayList both carry a null list through as null.
     */
    public ArrayList<Attachment> brochures;

    public Course(String id, String name, String imageName, String description, String subtitle, ArrayList<Attachment> brochures, String details, String content) {
        this.id = id;
        this.name = name;
        this.imageName = imageName;
        this.description = description;
        this.subtitle = subtitle;
        this.brochures = brochures;
        this.details = details;
        this.content = content;
    }

    public Course(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageName = in.readString();
        description = in.readString();
        subtitle = in.readString();
        // Read between subtitle and details, exactly where writeToParcel puts the list;
        // Attachment.CREATOR rebuilds each element.
        brochures = in.createTypedArrayList(Attachment.CREATOR);
        details = in.readString();
        content = in.readString();
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(imageName);
        parcel.writeString(description);
        parcel.writeString(subtitle);
        // Writes a length and then each Attachment through its own writeToParcel, so Attachment's
        // field order matters here too.
        parcel.writeTypedList(brochures);
        parcel.writeString(details);
        parcel.writeString(content);
    }
}
