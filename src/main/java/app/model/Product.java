/*
 * Describes one product with ten string fields, builds its image address from imageName, and can
 * be written to and read back from a Parcel. The two halves of the Parcel support must stay in
 * step: writeToParcel and the Parcel constructor walk the fields in one fixed order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
    public String id, name, description, category, brand, imageName, status, themeKey, institutionsCollection, coursesCollection;
    /**
     * The arguments put imageName before brand, unlike the field list, so callers must pass the
     * image name fifth and the brand sixth.
     */
    public Product(String id, String name, String description, String category, String imageName, String brand, String status, String themeKey, String institutionsCollection, String coursesCollection) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.brand = brand;
        this.imageName = imageName;
        this.status = status;
        this.themeKey = themeKey;
        this.institutionsCollection = institutionsCollection;
        this.coursesCollection = coursesCollection;
    }
    public String getImageUrl() {
        // Plain concatenation onto a fixed image host, so a null imageName ends the address with
        // the text null.
        return "https://mathrubhumiexpo.imgix.net/images/" + imageName;
    }

    public Product(Parcel in) {
        // Matches writeToParcel, where brand comes before imageName; reading the two the other way
        // round would swap them.
        id = in.readString();
        name = in.readString();
        description = in.readString();
        category = in.readString();
        brand = in.readString();
        imageName = in.readString();
        status = in.readString();
        themeKey = in.readString();
        institutionsCollection = in.readString();
        coursesCollection = in.readString();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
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
        parcel.writeString(description);
        parcel.writeString(category);
        parcel.writeString(brand);
        parcel.writeString(imageName);
        parcel.writeString(status);
        parcel.writeString(themeKey);
        parcel.writeString(institutionsCollection);
        parcel.writeString(coursesCollection);
    }
}
