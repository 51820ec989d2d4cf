package app.maps;

import android.os.IInterface;

/**
 * Binder listener handed to the map service; no adapter for it is used here.
 */
public interface IndoorStateChangeListener extends IInterface {
}
