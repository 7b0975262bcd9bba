/*
 * Carries one KeyRegion and two KeyRegion lists across a binder as a Parcelable. The Parcel
 * constructor must read the fields in the same order that writeToParcel writes them: primary,
 * primaryList, secondaryList.
 */
package gedi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReaderResponse implements Parcelable {

    private KeyRegion primary;
    private List<KeyRegion> primaryList;
    private List<KeyRegion> secondaryList;

    public ReaderResponse() {
    }

    protected ReaderResponse(Parcel in) {
        primary = in.readParcelable(KeyRegion.class.getClassLoader());
        // A list written as null comes back as null rather than empty.
        primaryList = in.createTypedArrayList(KeyRegion.CREATOR);
        secondaryList = in.createTypedArrayList(KeyRegion.CREATOR);
    }

    /**
     * Required by Parcelable so the receiving side can rebuild instances from a Parcel.
     */
    public static final Creator<ReaderResponse> CREATOR = new Creator<ReaderResponse>() {
        @Override
        public ReaderResponse createFromParcel(Parcel in) {
            return new ReaderResponse(in);
        }

        @Override
        public ReaderResponse[] newArray(int size) {
            return new ReaderResponse[size];
        }
    };

    public void setPrimary(KeyRegion primary) {
        this.primary = primary;
    }

    public void setPrimaryList(List<KeyRegion> primaryList) {
        this.primaryList = primaryList;
    }

    public void setSecondaryList(List<KeyRegion> secondaryList) {
        this.secondaryList = secondaryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(primary, flags);
        dest.writeTypedList(primaryList);
        dest.writeTypedList(secondaryList);
    }
}
