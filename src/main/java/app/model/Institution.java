/*
 * A Parcelable record of one institution, created from list data with empty details and carried
 * between screens with its gallery and brochure attachments nested inside.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An institution of an expo. description, galleryItems and brochures are filled in by the
 * institution's details request.
 */
public class Institution implements Parcelable {
    /**
     * Only description has an initializer; the other strings are whatever the constructor sets,
     * and description stays empty until the details arrive.
     */
    public String id, name, location, logo, image, projectId, userName, description = "";
    public boolean bookmarked;
    /**
     * These start as empty lists, so a listed institution has zero gallery items and brochures,
     * not null lists, until its details load.
     */
    public ArrayList<Attachment> galleryItems = new ArrayList<>(), brochures = new ArrayList<>();

    public Institution(String id, String name, String location, String logo, String image, String projectId, String userName, boolean bookmarked) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.logo = logo;
        this.image = image;
        this.projectId = projectId;
        this.userName = userName;
        this.bookmarked = bookmarked;
    }

    /**
     * The field initializers run before this body, but every field, including description and both
     * lists, is overwritten from the parcel in writeToParcel's order.
     */
    public Institution(Parcel in) {
        id = in.readString();
        name = in.readString();
        location = in.readString();
        logo = in.readString();
        image = in.readString();
        projectId = in.readString();
        userName = in.readString();
        description = in.readString();
        bookmarked = in.readByte() != 0;
        galleryItems = in.createTypedArrayList(Attachment.CREATOR);
        brochures = in.createTypedArrayList(Attachment.CREATOR);
    }

    public static final Creator<Institution> CREATOR = new Creator<Institution>() {
        @Override
        public Institution createFromParcel(Parcel in) {
            return new Institution(in);
        }

        @Override
        public Institution[] newArray(int size) {
            return new Institution[size];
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
        parcel.writeString(location);
        parcel.writeString(logo);
        parcel.writeString(image);
        parcel.writeString(projectId);
        parcel.writeString(userName);
        parcel.writeString(description);
        // bookmarked sits between description and the lists; the constructor reads it from the
        // same position, as a byte where nonzero means true.
        parcel.writeByte((byte) (bookmarked ? 1 : 0));
        parcel.writeTypedList(galleryItems);
        parcel.writeTypedList(brochures);
    }
}
