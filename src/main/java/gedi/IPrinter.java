/*
 * Client side of a binder printer service: Stub.asInterface turns an IBinder into an IPrinter,
 * returning the in-process object when one is attached under the descriptor and otherwise wrapping
 * the binder in Proxy. Each Proxy method writes the interface token and its arguments into a
 * pooled request Parcel, calls transact with that method's fixed code, then reads the reply in the
 * order the service wrote it: exception header, int result, and for some calls out data. When
 * transact returns false and a default implementation has been set, the call is handed to it
 * instead. Both Parcels go back to the pool in finally on every path.
 */
package gedi;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPrinter extends IInterface {
   int getStatus() throws RemoteException;

   int getVersion() throws RemoteException;

   int getDensity() throws RemoteException;

   int setGrayLevel(int level) throws RemoteException;

   int setSpacing(int lineSpacing, int charSpacing) throws RemoteException;

   int feedPaper(int lines) throws RemoteException;

   int printBitmap(Bitmap bitmap) throws RemoteException;

   int printWithParams(PrintStatus status) throws RemoteException;

   int printData(int count, int[] data) throws RemoteException;

   int printRaw(byte[] data, Bundle extras) throws RemoteException;

   int cutPaper() throws RemoteException;

   int printBitmapWithOptions(Bitmap bitmap, Bundle options) throws RemoteException;

   /**
    * Abstract, so a concrete service supplies every IPrinter method; the class itself adds the
    * static lookup helpers and Proxy.
    */
   public abstract static class Stub extends Binder implements IPrinter {

      /**
       * A null binder gives null. queryLocalInterface is non-null only for an object in this
       * process attached under the same descriptor, and then calls reach it directly with no
       * marshalling; anything else, including a local interface of another type, is wrapped in a
       * new Proxy on each call.
       */
      public static IPrinter asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.ftpos.apiservice.aidl.printer.IPrinter");
            return iin instanceof IPrinter ? (IPrinter) iin : new Proxy(obj);
         }
      }

      /**
       * Returns the fallback used when transact returns false; it is null until Proxy.sDefaultImpl
       * is assigned.
       */
      public static IPrinter getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      private static class Proxy implements IPrinter {
         /**
          * Binder of the remote service; asBinder returns it so the proxy can be handed on or
          * compared like the object it stands for.
          */
         private IBinder remote;
         /**
          * Static, so one assignment sets the fallback for every IPrinter proxy in the process.
          */
         public static IPrinter sDefaultImpl;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         public IBinder asBinder() {
            return this.remote;
         }

         public int getStatus() throws RemoteException {
            // Parcels come from a shared pool, so each must be recycled exactly once; the finally
            // block does that on every path, including the early fallback return and a thrown
            // exception.
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               // The token goes first so the receiving side can check which interface the request
               // is meant for before it reads any argument.
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               // Flag 0 makes a blocking two-way call that fills __reply; code 1 selects this
               // method, and every code used here has to match the service's numbering.
               boolean _status = this.remote.transact(1, _data, __reply, 0);
               // The fallback is used only when transact returns false and a default exists; with
               // false and no default the reply is still read below.
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().getStatus();
               }

               // readException rethrows an exception the service wrote into the reply, so the int
               // result is read only after a successful call.
               __reply.readException();
               result = __reply.readInt();
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int getVersion() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               // Same flow as getStatus, with code 2 and no arguments.
               boolean _status = this.remote.transact(2, _data, __reply, 0);
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().getVersion();
               }

               __reply.readException();
               result = __reply.readInt();
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int getDensity() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               boolean _status = this.remote.transact(3, _data, __reply, 0);
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().getDensity();
               }

               __reply.readException();
               result = __reply.readInt();
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int setGrayLevel(int level) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               // Arguments follow the token in declaration order, and the service must read them
               // in that same order.
               _data.writeInt(level);
               boolean _status = this.remote.transact(4, _data, __reply, 0);
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().setGrayLevel(level);
               }

               __reply.readException();
               result = __reply.readInt();
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int setSpacing(int lineSpacing, int charSpacing) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               _data.writeInt(lineSpacing);
               _data.writeInt(charSpacing);
               // This is the same check inverted: the reply is read when transact succeeded or no
               // default exists.
               if (this.remote.transact(7, _data, __reply, 0) || IPrinter.Stub.getDefaultImpl() == null) {
                  __reply.readException();
                  return __reply.readInt();
               }
               return IPrinter.Stub.getDefaultImpl().setSpacing(lineSpacing, charSpacing);
            }
            finally {
               __reply.recycle();
               _data.recycle();
            }
        }

         public int feedPaper(int lines) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               _data.writeInt(lines);
               // Codes here are not consecutive, so feedPaper's 8 cannot be derived from its
               // position in the interface.
               boolean _status = this.remote.transact(8, _data, __reply, 0);
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().feedPaper(lines);
               }

               __reply.readException();
               result = __reply.readInt();
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int printBitmap(Bitmap bitmap) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               // A nullable Parcelable goes as a presence marker, 1 followed by the bitmap's own
               // data or 0 alone, so the reader knows whether a bitmap follows.
               if (bitmap != null) {
                  _data.writeInt(1);
                  bitmap.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               boolean _status = this.remote.transact(10, _data, __reply, 0);
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  // The fallback receives the caller's bitmap object, not the marshalled copy.
                  return IPrinter.Stub.getDefaultImpl().printBitmap(bitmap);
               }

               __reply.readException();
               result = __reply.readInt();
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         /**
          * status is out-only: none of its fields are sent. It is filled from the reply only when
          * a non-zero marker follows the result, and it must be non-null in that case.
          */
         public int printWithParams(PrintStatus status) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               boolean _status = this.remote.transact(15, _data, __reply, 0);
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().printWithParams(status);
               }

               __reply.readException();
               // The result is read before the marker, matching the service writing the return
               // value first and out data after it.
               result = __reply.readInt();
               if (__reply.readInt() != 0) {
                  status.readFromParcel(__reply);
               }
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         /**
          * data is out-only: count is sent as a value, but for data only its length is sent, -1
          * for null, and the service's array is later copied into data in place.
          */
         public int printData(int count, int[] data) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               _data.writeInt(count);
               if (data == null) {
                  _data.writeInt(-1);
               } else {
                  _data.writeInt(data.length);
               }

               boolean _status = this.remote.transact(16, _data, __reply, 0);
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().printData(count, data);
               }

               __reply.readException();
               result = __reply.readInt();
               // readIntArray into an existing array needs the reply array to have the same
               // length, so an int[4] must get exactly 4 ints back.
               __reply.readIntArray(data);
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int printRaw(byte[] data, Bundle extras) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();
            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               // Unlike printData, the bytes themselves are sent here, as a length then the
               // contents (-1 for null), and nothing is copied back into data.
               _data.writeByteArray(data);
               // extras uses the same 1-or-0 presence marker as the bitmap calls.
               if (extras != null) {
                  _data.writeInt(1);
                  extras.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }
               if (!this.remote.transact(19, _data, __reply, 0) && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().printRaw(data, extras);
               }
               __reply.readException();
               result = __reply.readInt();
            }
            finally {
               __reply.recycle();
               _data.recycle();
            }
            return result;
        }

        public int cutPaper() throws RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel __reply = Parcel.obtain();

             int result;
             try {
                _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
                // No arguments; cutPaper sends only the token, under code 23.
                boolean _status = this.remote.transact(23, _data, __reply, 0);
                if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                   return IPrinter.Stub.getDefaultImpl().cutPaper();
                }

                __reply.readException();
                result = __reply.readInt();
             } finally {
                __reply.recycle();
                _data.recycle();
             }

             return result;
        }

        public int printBitmapWithOptions(Bitmap bitmap, Bundle options) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.printer.IPrinter");
               // Each nullable argument gets its own marker, bitmap first; for a null bitmap and
               // non-null options the body after the token is 0, 1, then the Bundle's data.
               if (bitmap != null) {
                  _data.writeInt(1);
                  bitmap.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               if (options != null) {
                  _data.writeInt(1);
                  options.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               // The fallback receives both original arguments.
               boolean _status = this.remote.transact(26, _data, __reply, 0);
               if (!_status && IPrinter.Stub.getDefaultImpl() != null) {
                  return IPrinter.Stub.getDefaultImpl().printBitmapWithOptions(bitmap, options);
               }

               __reply.readException();
               result = __reply.readInt();
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }
      }
   }
}
