/*
 * Part of the stand-in for the payment terminal's two system services (see Terminal). A Binder
 * that checks the interface token of every call, then answers it: the reply starts with "no
 * exception", unless the call fails with an IllegalArgumentException or IllegalStateException,
 * which travels back to the caller instead.
 */
package terminal;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Arrays;

abstract class Service extends Binder {

    private final String descriptor;

    Service(String descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Reads the arguments of call code from in and writes the answer to out; false for an unknown
     * code.
     */
    abstract boolean call(int code, Parcel in, Parcel out);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
        }
        data.enforceInterface(descriptor);
        int start = reply.dataPosition();
        try {
            reply.writeNoException();
            return call(code, data, reply);
        } catch (IllegalArgumentException | IllegalStateException e) {
            reply.setDataPosition(start);
            reply.setDataSize(start);
            reply.writeException(e);
            return true;
        }
    }

    /**
     * An array of exactly the length the caller announced (-1 for none), holding as much of value
     * as fits.
     */
    static void writeBytes(Parcel out, byte[] value, int length) {
        out.writeByteArray(length < 0 ? null : Arrays.copyOf(value == null ? new byte[0] : value, length));
    }

    static void writeInts(Parcel out, int[] value, int length) {
        out.writeIntArray(length < 0 ? null : Arrays.copyOf(value, length));
    }

    /**
     * A byte block that the caller reads only after a nonzero marker.
     */
    static void writeBlock(Parcel out, byte[] block) {
        out.writeInt(block == null ? 0 : 1);
        if (block != null) {
            out.writeByteArray(block);
        }
    }

    static void writeBoolean(Parcel out, boolean value) {
        out.writeInt(value ? 1 : 0);
    }
}
