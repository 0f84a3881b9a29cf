/*
 * Carries one question and answer with an int order, and can travel inside a Parcel so it fits in
 * Intents or Bundles.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderItem implements Parcelable {
    public String question, answer;
    public int order;

    public OrderItem(String question, String answer, int order) {
        this.question = question;
        this.answer = answer;
        this.order = order;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side without the
     * other mixes up the values.
     */
    public OrderItem(Parcel in) {
        question = in.readString();
        answer = in.readString();
        order = in.readInt();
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
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(question);
        parcel.writeString(answer);
        parcel.writeInt(order);
    }
}
