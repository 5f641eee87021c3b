/*
 * Wraps one byte array so it can travel through a Binder call as a Parcelable. The array is
 * written and read as one length-prefixed block, and CREATOR rebuilds an instance by reading that
 * same block.
 */
package gedi;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteDataParcel implements Parcelable {
    public static final Creator<ByteDataParcel> CREATOR = new Creator<ByteDataParcel>() {
        @Override
        public ByteDataParcel createFromParcel(Parcel parcel) {
            return new ByteDataParcel(parcel);
        }

        @Override
        public ByteDataParcel[] newArray(int size) {
            return new ByteDataParcel[size];
        }
    };
    /**
     * Stays null until a parcel is read into it. A null array is written and read back as null.
     */
    private byte[] data;

    public ByteDataParcel() {
    }

    protected ByteDataParcel(Parcel parcel) {
        readFromParcel(parcel);
    }

    public void readFromParcel(Parcel parcel) {
        this.data = parcel.createByteArray();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.data);
    }

    public byte[] getData() {
        return this.data;
    }

    public int describeContents() {
        return 0;
    }
}
