/*
 * Client-side base for Binder interfaces. A subclass builds a request with newRequestParcel,
 * writes its arguments, and passes the request to transact, which sends it and returns the reply.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * The request parcel is always recycled here. On success the caller owns the returned reply.
     * On an exception the reply is recycled before the exception is rethrown. readException
     * rethrows any exception that the remote side wrote into the reply.
     */
    protected final Parcel transact(int code, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException | RemoteException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        // The interface token written first lets the receiving stub's enforceInterface confirm
        // that the request targets the same descriptor.
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }
}
