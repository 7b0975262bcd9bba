/*
 * Client-side binder proxy for a remote printer service. asInterface returns the service's own
 * object when it is registered in this process and otherwise wraps the binder in Proxy, which
 * turns each method into one transaction: a request parcel stamped with the interface token, then
 * the arguments, then a reply that is checked for a remote exception and read as an int status.
 * Transaction codes run 1 to 12 in the order the methods are declared, so the service must use the
 * same numbering.
 */
package gedi;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the printer service. Bitmaps and bundles travel as a marker (1, or 0 for null)
 * followed by their parcel; an int array travels out as its length and comes back filled.
 */
public interface Printer extends IInterface {
    int getVersion() throws RemoteException;

    int open() throws RemoteException;

    int setDensity(int grayLevel) throws RemoteException;

    int readValues(int what, int[] values) throws RemoteException;

    int setAlignment(int align) throws RemoteException;

    int setPosition(int offset, int line) throws RemoteException;

    int printBitmapWithOptions(Bitmap bitmap, Bundle options) throws RemoteException;

    int printBarcode(byte[] data, Bundle options) throws RemoteException;

    int getState(PrintState state) throws RemoteException;

    int getLastError() throws RemoteException;

    int close() throws RemoteException;

    int printBitmap(Bitmap bitmap) throws RemoteException;

    abstract class PrinterStub extends Binder implements Printer {
        /**
         * Written at the head of every request, and also the key under which a same-process
         * implementation is looked up.
         */
        private static final String DESCRIPTOR = "com.ftpos.apiservice.aidl.printer.IPrinter";

        /**
         * Returns null for a null binder; a local object registered under DESCRIPTOR is used
         * directly with no parceling, and any other binder gets a new Proxy.
         */
        public static Printer asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof Printer)
                return (Printer) iInterface;
            return new Proxy(binder);
        }

        private static class Proxy implements Printer {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Each request parcel starts with the interface token; call recycles it afterwards, so
             * a parcel from here serves exactly one transaction.
             */
            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * The leading 1 or 0 tells the reader whether a parcel body follows; a null value
             * writes only the 0.
             */
            private static void writeParcelable(Parcel data, android.os.Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /**
             * Sends the request under the given code and returns the int result of the reply.
             */
            private int call(int code, Parcel data) throws RemoteException {
                // Both parcels are recycled in finally, even when transact or readException
                // throws, so neither may be used after this returns.
                Parcel reply = Parcel.obtain();
                try {
                    this.remote.transact(code, data, reply, 0);
                    // Rethrows an exception the service reported, before the status int is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                return call(1, request());
            }

            @Override
            public int open() throws RemoteException {
                return call(2, request());
            }

            @Override
            public int setDensity(int grayLevel) throws RemoteException {
                Parcel data = request();
                data.writeInt(grayLevel);
                return call(3, data);
            }

            @Override
            public int readValues(int what, int[] values) throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInt(what);
                    // Tells the service how long an array to send back: values.length, or -1 when
                    // values is null.
                    data.writeInt(values == null ? -1 : values.length);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // The reply carries the int result first and the array after it, so the reads
                    // must stay in this order; the array is read into values in place.
                    reply.readIntArray(values);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setAlignment(int align) throws RemoteException {
                Parcel data = request();
                data.writeInt(align);
                return call(5, data);
            }

            @Override
            public int setPosition(int offset, int line) throws RemoteException {
                Parcel data = request();
                data.writeInt(offset);
                data.writeInt(line);
                return call(6, data);
            }

            @Override
            public int printBitmapWithOptions(Bitmap bitmap, Bundle options) throws RemoteException {
                Parcel data = request();
                writeParcelable(data, bitmap);
                writeParcelable(data, options);
                return call(7, data);
            }

            @Override
            public int printBarcode(byte[] text, Bundle options) throws RemoteException {
                Parcel data = request();
                data.writeByteArray(text);
                writeParcelable(data, options);
                return call(8, data);
            }

            @Override
            public int getState(PrintState state) throws RemoteException {
                Parcel data = request();
                Parcel reply = Parcel.obtain();
                try {
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // The reply holds a 1 or 0 marker before the state; state is filled only when
                    // the marker is nonzero, otherwise it keeps its old contents.
                    if (reply.readInt() != 0) {
                        state.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLastError() throws RemoteException {
                return call(10, request());
            }

            @Override
            public int close() throws RemoteException {
                return call(11, request());
            }

            @Override
            public int printBitmap(Bitmap bitmap) throws RemoteException {
                Parcel data = request();
                writeParcelable(data, bitmap);
                return call(12, data);
            }
        }
    }
}
