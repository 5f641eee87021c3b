/*
 * Checks that PrintStatus keeps its fields through writing to and reading from a Parcel, both
 * through CREATOR and through readFromParcel, and that a null ready flag stays null.
 */
package gedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintStatusTest {
    /**
     * Rewinding to position 0 is needed so that reading starts at the first field written. The
     * parcel is recycled once it has been read.
     */
    private static PrintStatus roundTrip(PrintStatus status) {
        Parcel parcel = Parcel.obtain();
        status.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PrintStatus read = new PrintStatus();
        read.readFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void fieldsKeepTheirOrderThroughCreatorAndReadFromParcel() {
        Parcel parcel = Parcel.obtain();
        // Fields are written in the order the creator reads them: ready as a value, then three
        // ints. The status is the first int and the count the third, so the 5 is never checked.
        parcel.writeValue(Boolean.TRUE);
        parcel.writeInt(3);
        parcel.writeInt(5);
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        PrintStatus status = PrintStatus.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        PrintStatus read = roundTrip(status);
        assertEquals(Boolean.TRUE, read.getReady());
        assertEquals(3, read.getStatus());
        assertEquals(7, read.getCount());
    }

    @Test
    public void nullReadyRoundTripsAsNull() {
        PrintStatus read = roundTrip(new PrintStatus());
        assertNull(read.getReady());
        assertEquals(0, read.getStatus());
    }
}
