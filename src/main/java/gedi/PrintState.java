/*
 * Carries four printer-state values across a Parcel: a nullable ready flag and the integers code,
 * count and total. The Parcel constructor, readFromParcel and writeToParcel share one field order,
 * and CREATOR builds instances through that constructor.
 */
package gedi;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintState implements Parcelable {

    private Boolean ready;
    private int code;
    private int count;
    private int total;

    public PrintState() {

    }

    protected PrintState(Parcel in) {
        // readValue pairs with writeValue in writeToParcel, so a null ready survives the round
        // trip; the three ints must then be read in the same order writeToParcel writes them.
        ready = (Boolean) in.readValue(Boolean.class.getClassLoader());
        code = in.readInt();
        count = in.readInt();
        total = in.readInt();
    }

    public Boolean getReady() {
        return ready;
    }

    public void readFromParcel(Parcel in) {
        ready = (Boolean) in.readValue(Boolean.class.getClassLoader());
        code = in.readInt();
        count = in.readInt();
        total = in.readInt();
    }

    public int getTotal() {
        return total;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(ready);
        dest.writeInt(code);
        dest.writeInt(count);
        dest.writeInt(total);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PrintState> CREATOR = new Parcelable.Creator<PrintState>() {
        @Override
        public PrintState createFromParcel(Parcel in) {
            return new PrintState(in);
        }

        @Override
        public PrintState[] newArray(int size) {
            return new PrintState[size];
        }
    };
}
