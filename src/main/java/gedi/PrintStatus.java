/*
 * Parcelable holding a nullable ready flag and three ints, written and read in a fixed order:
 * ready, status, offset, count. CREATOR rebuilds instances through the Parcel constructor, and
 * readFromParcel refills an existing one, as the printer proxy does for its out parameter.
 */
package gedi;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintStatus implements Parcelable {
   private Boolean ready;
   private int status;
   private int offset;
   private int count;
   public static final Creator<PrintStatus> CREATOR = new Creator<PrintStatus>() {
      public PrintStatus createFromParcel(Parcel in) {
         return new PrintStatus(in);
      }

      public PrintStatus[] newArray(int size) {
         return new PrintStatus[size];
      }
   };

   public PrintStatus() {
   }

   protected PrintStatus(Parcel in) {
      // readValue pairs with writeValue, which writes a type tag before the value, so a null ready
      // round-trips as null.
      this.ready = (Boolean)in.readValue(Boolean.class.getClassLoader());
      this.status = in.readInt();
      this.offset = in.readInt();
      this.count = in.readInt();
   }

   public Boolean getReady() {
      return this.ready;
   }

   public int getStatus() {
      return this.status;
   }

   public int getCount() {
      return this.count;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeValue(this.ready);
      dest.writeInt(this.status);
      dest.writeInt(this.offset);
      dest.writeInt(this.count);
   }

   public void readFromParcel(Parcel in) {
      this.ready = (Boolean)in.readValue(Boolean.class.getClassLoader());
      this.status = in.readInt();
      this.offset = in.readInt();
      this.count = in.readInt();
   }
}
