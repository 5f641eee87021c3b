/*
 * Client side of the IPsamReader binder interface. asInterface returns the in-process object when
 * the binder is local under the descriptor, else a new Proxy. Each Proxy method writes the
 * interface token and its inputs, transacts with a fixed code, reads the exception header and int
 * result, and then copies any out data into the caller's objects or arrays. If transact returns
 * false and a default implementation is set, the call is delegated with the caller's original
 * arguments; both Parcels are recycled in finally on every path.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPsamReader extends IInterface {
   int readInfo(int slot, ByteDataParcel byteData) throws RemoteException;

   int reset(int index) throws RemoteException;

   int getInfo(int level, ByteDataParcel statuses) throws RemoteException;

   int transceive(int count, byte[] apdu, int apduLength, byte[] response, int[] responseLength) throws RemoteException;

   public abstract static class Stub extends Binder implements IPsamReader {

      public static IPsamReader asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
            return iin instanceof IPsamReader ? (IPsamReader) iin : new Proxy(obj);
         }
      }

      public static IPsamReader getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      private static class Proxy implements IPsamReader {
         private IBinder remote;
         /**
          * Static and shared by every proxy; while it is null the fallback branch is skipped.
          */
         public static IPsamReader sDefaultImpl;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * byteData is out-only: just slot is sent, and after the result the service writes a
          * marker; a non-zero marker makes byteData refill itself from the rest of the reply, so
          * it must be non-null then.
          */
         public int readInfo(int slot, ByteDataParcel byteData) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
               _data.writeInt(slot);
               boolean _status = this.remote.transact(1, _data, __reply, 0);
               if (!_status && IPsamReader.Stub.getDefaultImpl() != null) {
                  return IPsamReader.Stub.getDefaultImpl().readInfo(slot, byteData);
               }

               __reply.readException();
               result = __reply.readInt();
               // With a zero marker byteData keeps whatever it held before the call.
               if (__reply.readInt() != 0) {
                  byteData.readFromParcel(__reply);
               }
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int reset(int index) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
               _data.writeInt(index);
               // Code 2; only the int result comes back.
               boolean _status = this.remote.transact(2, _data, __reply, 0);
               if (!_status && IPsamReader.Stub.getDefaultImpl() != null) {
                  return IPsamReader.Stub.getDefaultImpl().reset(index);
               }

               __reply.readException();
               result = __reply.readInt();
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         public int getInfo(int level, ByteDataParcel statuses) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
               _data.writeInt(level);
               // Same out shape as readInfo, under code 4 and with level as the only input;
               // statuses is read into only on a non-zero marker.
               boolean _status = this.remote.transact(4, _data, __reply, 0);
               if (!_status && IPsamReader.Stub.getDefaultImpl() != null) {
                  return IPsamReader.Stub.getDefaultImpl().getInfo(level, statuses);
               }

               __reply.readException();
               result = __reply.readInt();
               if (__reply.readInt() != 0) {
                  statuses.readFromParcel(__reply);
               }
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }

         /**
          * apdu is sent with its contents and apduLength alongside it. response and responseLength
          * are out arrays: only their lengths are sent (-1 for null), and they are filled in place
          * from the reply.
          */
         public int transceive(int count, byte[] apdu, int apduLength, byte[] response, int[] responseLength) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel __reply = Parcel.obtain();

            int result;
            try {
               _data.writeInterfaceToken("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
               // Inputs go in this order: count, apdu as length then bytes (-1 for null), then
               // apduLength as its own int, so apduLength need not equal apdu.length; a 5-byte
               // apdu with apduLength 5 sends 5, the bytes, 5.
               _data.writeInt(count);
               _data.writeByteArray(apdu);
               _data.writeInt(apduLength);
               if (response == null) {
                  _data.writeInt(-1);
               } else {
                  _data.writeInt(response.length);
               }

               if (responseLength == null) {
                  _data.writeInt(-1);
               } else {
                  _data.writeInt(responseLength.length);
               }

               boolean _status = this.remote.transact(6, _data, __reply, 0);
               if (!_status && IPsamReader.Stub.getDefaultImpl() != null) {
                  return IPsamReader.Stub.getDefaultImpl().transceive(count, apdu, apduLength, response, responseLength);
               }

               // readException rethrows a service-side exception before any out array is touched,
               // so the caller's response keeps its old contents on failure.
               __reply.readException();
               result = __reply.readInt();
               // Reads follow the service's write order: result, then response, then responseLength.
               // Each reply array must have the same length as the local array it is copied into.
               __reply.readByteArray(response);
               __reply.readIntArray(responseLength);
            } finally {
               __reply.recycle();
               _data.recycle();
            }

            return result;
         }
      }
   }
}
