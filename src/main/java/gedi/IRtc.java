/*
 * Client side of the IRtc binder interface, which has one call, readTime. asInterface returns the
 * in-process IRtc or a new Proxy, and the Proxy sends the buffer's length, then reads the
 * exception header, int result and returned bytes, or delegates to a default implementation when
 * transact returns false and one is set.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRtc extends IInterface {
   int readTime(byte[] buffer) throws RemoteException;

   abstract class Stub extends Binder implements IRtc {
      public Stub() {
      }

      public static IRtc asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.ftpos.apiservice.aidl.rtc.IRTC");
            return iin instanceof IRtc ? (IRtc) iin : new Proxy(binder);
         }
      }

      public static IRtc getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      private static class Proxy implements IRtc {
         public static IRtc sDefaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         public IBinder asBinder() {
            return this.remote;
         }

         public int readTime(byte[] buffer) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.ftpos.apiservice.aidl.rtc.IRTC");
               // buffer is out-only: just its length goes out, -1 for null, and the reply's bytes
               // are copied into it in place, so the service must return exactly buffer.length
               // bytes; an 8-byte buffer sends 8.
               if(buffer == null) {
                  data.writeInt(-1);
               } else {
                  data.writeInt(buffer.length);
               }

               boolean status = this.remote.transact(1, data, reply, 0);
               if(status || IRtc.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  int result = reply.readInt();
                  reply.readByteArray(buffer);
                  return result;
               }

               return IRtc.Stub.getDefaultImpl().readTime(buffer);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
