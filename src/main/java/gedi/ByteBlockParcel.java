package gedi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Classe para encapsular um bloco de bytes.
 */
public class ByteBlockParcel  implements Parcelable {

    /**
     * This stays null until read from a Parcel; the no-argument constructor leaves it null.
     */
    private byte[] data;

    /** Cria uma classe contendo dados binários. */
    public ByteBlockParcel() {
    }

    protected ByteBlockParcel(Parcel in) {
        readFromParcel(in);
    }


    /** Permite ler a partir de um local da memória dados binários. */
    public void readFromParcel(Parcel in){
        data = in.createByteArray();
    }

    /** Retorna a matriz de bytes armazenada internamente. */
    public byte[] getData(){
        // The internal array itself is returned, not a copy.
        return data;
    }

    /** Para implementar interface Parcelable. */
    @Override
    public int describeContents() {
        return 0;
    }

    /** Para implementar interface Parcelable. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This writes one byte array, which readFromParcel must read back in the same order.
        out.writeByteArray(data);
    }

    /** Para implementar interface Parcelable. */
    public static final Parcelable.Creator<ByteBlockParcel> CREATOR = new Creator<ByteBlockParcel>() {

        @Override
        public ByteBlockParcel createFromParcel(Parcel source) {
            return new ByteBlockParcel(source);
        }

        @Override
        public ByteBlockParcel[] newArray(int size) {
            return new ByteBlockParcel[size];
        }
    };
}
