package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderItem implements Parcelable {
    public String name, imageUrl;
    public int quantity;

    public OrderItem(String name, String imageUrl, int quantity) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.quantity = quantity;
    }

    public OrderItem(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
        quantity = in.readInt();
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(imageUrl);
        parcel.writeInt(quantity);
    }
}
