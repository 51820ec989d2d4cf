/*
 * Binder interface for opaque handles, identified by the DESCRIPTOR string. Stub is the local side
 * and Proxy wraps a remote binder. asInterface picks between them, so in-process callers get the
 * object itself and no proxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.RemoteProxy;
import app.maps.delegate.BinderStub;

/**
 * An object handed across the binder as an opaque handle (camera updates, views, points).
 */
public interface DynamicObject extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class Stub extends BinderStub implements DynamicObject {
        public Stub() {
            super(DESCRIPTOR);
        }

        /** A local handle is returned as it is; a remote one gets a proxy; null stays null. */
        public static DynamicObject asInterface(IBinder binder) {
            // A null binder gives a null handle, so callers must check for null.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local interface of another type still falls through to a Proxy.
            return local instanceof DynamicObject ? (DynamicObject) local : new Proxy(binder);
        }

        @Override
        public boolean handleTransaction(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
            // No transaction codes are handled here, so every incoming call is reported as
            // unhandled.
            return false;
        }
    }

    final class Proxy extends RemoteProxy implements DynamicObject {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR, 3);
        }
    }
}
