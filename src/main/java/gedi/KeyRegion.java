/*
 * Immutable value of one PIN-pad key, its screen rectangle and key code, sent between processes as
 * five ints in the fixed order left, top, right, bottom, code.
 */
package gedi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen rectangle of a PIN-pad key and the key's code.
 */
public class KeyRegion implements Parcelable {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int code;

    public KeyRegion(int left, int top, int right, int bottom, int code) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.code = code;
    }

    /**
     * Java evaluates the arguments left to right, so the five reads arrive as left, top, right,
     * bottom, code, the order writeToParcel writes them; changing either order swaps fields.
     */
    protected KeyRegion(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
        dest.writeInt(code);
    }

    public static final Creator<KeyRegion> CREATOR = new Creator<KeyRegion>() {
        @Override
        public KeyRegion createFromParcel(Parcel in) {
            return new KeyRegion(in);
        }

        @Override
        public KeyRegion[] newArray(int size) {
            return new KeyRegion[size];
        }
    };
}
