package j4;

import android.os.RemoteException;

/** Stand-in for the Maps SDK's UI settings delegate (shrunk name); {@code D1} turns the zoom controls on. */
public final class e_2 {
    public boolean zoomControlsEnabled;
    public boolean allGesturesEnabled;

    public void D1() throws RemoteException {
        zoomControlsEnabled = true;
    }
}
