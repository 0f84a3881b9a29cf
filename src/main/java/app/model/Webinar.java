/*
 * A Parcelable record of one webinar. status is the only field the constructor does not set, and
 * it is carried through parcels so a live state survives being passed between screens.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A webinar. status starts empty and is set from the hub's live status events ("inprogress",
 * "Closed"); platform is the streaming platform, joinUrl its external link.
 */
public class Webinar implements Parcelable {
    public String id, imageName, image, time, date, host, title, duration, description, platform, joinUrl, status = "";
    public boolean bookmarked;

    /**
     * status is not a parameter; it keeps its initial empty value until it is set afterwards or
     * read from a parcel.
     */
    public Webinar(String id, String imageName, String image, String time, String date, String host, String title, String duration, String description, String platform, String joinUrl, boolean bookmarked) {
        this.id = id;
        this.imageName = imageName;
        this.image = image;
        this.time = time;
        this.date = date;
        this.host = host;
        this.title = title;
        this.duration = duration;
        this.description = description;
        this.platform = platform;
        this.joinUrl = joinUrl;
        this.bookmarked = bookmarked;
    }

    /**
     * status is read back right after joinUrl, the same slot writeToParcel uses, so a live state
     * set from hub events survives the parcel round trip.
     */
    public Webinar(Parcel in) {
        id = in.readString();
        imageName = in.readString();
        image = in.readString();
        time = in.readString();
        date = in.readString();
        host = in.readString();
        title = in.readString();
        duration = in.readString();
        description = in.readString();
        platform = in.readString();
        joinUrl = in.readString();
        status = in.readString();
        bookmarked = in.readByte() != 0;
    }

    /**
     * Lets the system rebuild a Webinar, or an array of them, from a Parcel.
     */
    public static final Creator<Webinar> CREATOR = new Creator<Webinar>() {
        @Override
        public Webinar createFromParcel(Parcel in) {
            return new Webinar(in);
        }

        @Override
        public Webinar[] newArray(int size) {
            return new Webinar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(imageName);
        parcel.writeString(image);
        parcel.writeString(time);
        parcel.writeString(date);
        parcel.writeString(host);
        parcel.writeString(title);
        parcel.writeString(duration);
        parcel.writeString(description);
        parcel.writeString(platform);
        parcel.writeString(joinUrl);
        // status is written between joinUrl and the bookmarked byte; moving it breaks the matching
        // read in the Parcel constructor.
        parcel.writeString(status);
        parcel.writeByte((byte) (bookmarked ? 1 : 0));
    }
}
