/*
 * A Parcelable value for one gallery item or brochure, so lists of them can travel in Intents and
 * inside Course and Institution parcels.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gallery item or brochure file: its title (the file name), URL, cover image URL and type
 * (the record's extension: 1 image, 2 video, 3 document, 4 link).
 */
public class Attachment implements Parcelable {
    public String title, url, coverUrl;
    public int type;

    public Attachment(String title, String url, String coverUrl, int type) {
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.type = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one without the
     * other misreads every later field.
     */
    public Attachment(Parcel in) {
        title = in.readString();
        url = in.readString();
        coverUrl = in.readString();
        type = in.readInt();
    }

    /**
     * Course and Institution use this through createTypedArrayList to rebuild their attachment
     * lists.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(coverUrl);
        parcel.writeInt(type);
    }
}
