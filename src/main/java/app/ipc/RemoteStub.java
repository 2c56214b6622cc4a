/*
 * Server-side base for Binder interfaces. It registers itself under a descriptor and routes
 * incoming calls to handleTransaction, which subclasses override.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String str) {
        attachInterface(this, str);
    }

    public final IBinder asBinder() {
        return this;
    }

    /**
     * By default every code is declined; returning false tells Binder that this object did not
     * handle the transaction.
     */
    protected boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    /**
     * For user codes, the request must begin with the matching interface token, otherwise
     * enforceInterface throws. A system code reaches handleTransaction only when Binder's own
     * handling returns false.
     */
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes above 0xFFFFFF are system transactions handled by Binder itself
        if (code > 16777215) {
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, parcel, reply, flags);
    }
}
