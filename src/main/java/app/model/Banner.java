/*
 * A Parcelable record of one video talk, with helpers that build a full image URL from its image
 * name and fall back to the exhibitor's image. FormUtils.toggleBookmark reads the bookmarked flag
 * to decide whether to save or delete a bookmark.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video talk: title, presenter, description, the video's file name, category, its image, the
 * exhibitor's image, the video type ("Youtube" or a file) and link.
 */
public class Banner implements Parcelable {
    public String id, title, presenter, description, fileName, category, imageName, exhibitorImage, type, url;
    public boolean bookmarked;

    public Banner(String id, String title, String presenter, String description, String fileName, String category, String imageName, String exhibitorImage, String type, String url, boolean bookmarked) {
        this.id = id;
        this.title = title;
        this.presenter = presenter;
        this.description = description;
        this.fileName = fileName;
        this.category = category;
        this.imageName = imageName;
        this.exhibitorImage = exhibitorImage;
        this.type = type;
        this.url = url;
        this.bookmarked = bookmarked;
    }

    /** The image shown when the talk or its expo has no image of its own: the exhibitor's. */
    public String getDefaultImageUrl() {
        // Only the file name is stored, and the shared image host is put in front of it here.
        return "https://images.example/images/" + exhibitorImage;
    }

    public String imageUrl() {
        // An empty imageName switches to the exhibitor's image: imageName "" with exhibitorImage
        // "a.png" gives the host path ending in a.png. imageName must not be null, because isEmpty
        // is called on it.
        return imageName.isEmpty() ? getDefaultImageUrl() : "https://images.example/images/" + imageName;
    }

    /**
     * The field order mirrors writeToParcel; the flag is read back as a byte, and any nonzero
     * value means bookmarked.
     */
    public Banner(Parcel in) {
        id = in.readString();
        title = in.readString();
        presenter = in.readString();
        description = in.readString();
        fileName = in.readString();
        category = in.readString();
        imageName = in.readString();
        exhibitorImage = in.readString();
        type = in.readString();
        url = in.readString();
        bookmarked = in.readByte() != 0;
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(presenter);
        parcel.writeString(description);
        parcel.writeString(fileName);
        parcel.writeString(category);
        parcel.writeString(imageName);
        parcel.writeString(exhibitorImage);
        parcel.writeString(type);
        parcel.writeString(url);
        // The flag is packed into one byte, 1 for bookmarked and 0 otherwise, matching the read in
        // the Parcel constructor.
        parcel.writeByte((byte) (bookmarked ? 1 : 0));
    }
}
