/*
 * Server-side Binder base for a callback object: a subclass implements transceive, and onTransact
 * decodes incoming call 1 into its arguments, runs it, and writes the result and the filled
 * buffers back.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackListener extends IInterface {
    abstract class Stub extends Binder implements CallbackListener {
        public Stub() {
            // Registering under this descriptor lets queryLocalInterface hand this object directly
            // to same-process callers.
            attachInterface(this, "ICallbackListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int[] outputLength = null;
            if (code != 1) {
                // Any code other than 1 and 1598968902 goes to Binder's default handling;
                // 1598968902 is answered with the descriptor string.
                if (code != 1598968902)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString("ICallbackListener");
                return true;
            }
            data.enforceInterface("ICallbackListener");
            int id = data.readInt();
            byte[] input = data.createByteArray();
            int outputSize = data.readInt();
            byte[] output;
            // The caller sends buffer capacities, not contents, and a negative size means no
            // buffer. For example, an outputSize of 256 gives a 256-byte array for transceive to
            // fill, and that array is sent back whole.
            if (outputSize < 0) {
                output = null;
            } else {
                output = new byte[outputSize];
            }
            int lengthSize = data.readInt();
            if (lengthSize >= 0)
                outputLength = new int[lengthSize];
            int result = transceive(id, input, output, outputLength);
            reply.writeNoException();
            reply.writeInt(result);
            reply.writeByteArray(output);
            reply.writeIntArray(outputLength);
            return true;
        }
    }

    int transceive(int id, byte[] input, byte[] output, int[] outputLength) throws RemoteException;
}
