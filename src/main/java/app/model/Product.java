package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
    public String id, name, description, category, brand, imageName, slug, color, size, sku;
    public Product(String id, String name, String description, String category, String imageName, String brand, String slug, String color, String size, String sku) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.brand = brand;
        this.imageName = imageName;
        this.slug = slug;
        this.color = color;
        this.size = size;
        this.sku = sku;
    }
    public String getImageUrl() {
        return "https://mathrubhumiexpo.imgix.net/images/" + imageName;
    }

    public Product(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        category = in.readString();
        brand = in.readString();
        imageName = in.readString();
        slug = in.readString();
        color = in.readString();
        size = in.readString();
        sku = in.readString();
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
        parcel.writeString(slug);
        parcel.writeString(color);
        parcel.writeString(size);
        parcel.writeString(sku);
    }
}
