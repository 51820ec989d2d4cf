package k4;

import android.os.RemoteException;

/** Stand-in for the Maps SDK's RuntimeRemoteException (shrunk name). */
public final class o_2 extends RuntimeException {
    public o_2(RemoteException cause) {
        super(cause);
    }
}
