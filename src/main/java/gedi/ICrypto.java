/*
 * Declares a set of operations that each return an int and may throw RemoteException; unlike the
 * binder interfaces beside it, it does not extend IInterface and has no Stub or Proxy.
 */
package gedi;

import android.os.RemoteException;

public interface ICrypto {
    /**
     * Java passes arrays by reference, so an implementation can return extra data by writing into
     * the int[] and byte[] arguments the caller supplied.
     */
    int processIndexed(int index, byte[] data, int[] outLength) throws RemoteException;

    int processRange(int index, byte[] data, int offset, int length, byte[] output, int mode) throws RemoteException;

    int encryptBlock(byte[] data, int[] outLength) throws RemoteException;

    int decryptBlock(byte[] data, int[] outLength) throws RemoteException;

    int signBlock(int index, byte[] data, int[] outLength) throws RemoteException;

    int verifyBlock(int index, byte[] data, int[] outLength) throws RemoteException;

    int loadKey(int index, byte[] key) throws RemoteException;

    int processBlock(byte[] input, int length, byte[] output, int[] outLength) throws RemoteException;

    int setParams(int first, int second, int third, int fourth) throws RemoteException;

    int fillBuffer(int index, int length, byte[] buffer) throws RemoteException;

    int calculateWithTag(byte type, int index, int length, byte[] output, int[] outLength, String tag) throws RemoteException;

    int exchangeData(int index, byte[] input, int length, byte[] output, int[] outLength) throws RemoteException;
}
