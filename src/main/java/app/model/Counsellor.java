/*
 * A Parcelable record of a counsellor's meeting room, so it can be passed between screens in an
 * Intent.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A counsellor's meeting room: room id, project id, name, cover image URL and availability
 * ("yes", "busy" or "no").
 */
public class Counsellor implements Parcelable {
    public String id, projectId, name, imageUrl, availability;

    public Counsellor(String id, String projectId, String name, String imageUrl, String availability) {
        this.id = id;
        this.projectId = projectId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.availability = availability;
    }

    /**
     * Reads the five strings in the order writeToParcel writes them; any change has to be made in
     * both places.
     */
    public Counsellor(Parcel in) {
        id = in.readString();
        projectId = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        availability = in.readString();
    }

    /**
     * Lets the system rebuild a Counsellor, or an array of them, from a Parcel.
     */
    public static final Creator<Counsellor> CREATOR = new Creator<Counsellor>() {
        @Override
        public Counsellor createFromParcel(Parcel in) {
            return new Counsellor(in);
        }

        @Override
        public Counsellor[] newArray(int size) {
            return new Counsellor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All five fields are strings, so null values come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(projectId);
        parcel.writeString(name);
        parcel.writeString(imageUrl);
        parcel.writeString(availability);
    }
}
