/*
 * Sends binder transactions for typed proxies. A caller gets a parcel from obtainParcel, writes
 * its arguments after the token, then passes the parcel to transactForResult or transactVoid. Both
 * of these always recycle the data parcel, so the caller must not touch it afterwards.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder proxies: each call starts a parcel with the interface token and sends it to
 * the remote binder under its transaction code.
 */
public class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Returns the reply, which the caller reads and recycles; data is recycled here. */
    public final Parcel transactForResult(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a synchronous call that blocks until the reply arrives.
            remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the caller reads
            // a result.
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            // On failure the reply is recycled here, because the caller never receives it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** A failed call comes back unchecked, as RemoteException.rethrowAsRuntimeException gives it. */
    public final void transactVoid(Parcel data, int code) {
        try {
            // A void call has nothing to read in its reply, so the reply is recycled at once.
            transactForResult(data, code).recycle();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }
}
