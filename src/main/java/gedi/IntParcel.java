/*
 * Carries one int through an Android Parcel: writeToParcel writes it with writeInt, and the Parcel
 * constructor used by CREATOR, or readFromParcel, reads it back with readInt.
 */
package gedi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Classe para encapsular um número inteiro.
 */
public class IntParcel implements Parcelable {

    private int value;

    /** Cria uma classe contendo dados inteiros. */
    public IntParcel() {
    }

    public IntParcel(Parcel in){
        value = in.readInt();
    }

    public int getValue(){
        return value;
    }


    /**
     * Overwrites the value of an existing instance, so a caller can refill the same object from a
     * reply Parcel.
     */
    public void readFromParcel(Parcel in){
        value = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    public static final Parcelable.Creator<IntParcel> CREATOR = new Creator<IntParcel>() {

        @Override
        public IntParcel createFromParcel(Parcel source) {
            return new IntParcel(source);
        }

        @Override
        public IntParcel[] newArray(int size) {
            return new IntParcel[size];
        }
    };
}
