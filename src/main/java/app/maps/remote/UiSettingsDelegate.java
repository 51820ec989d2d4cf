/*
 * Declares five parameterless UI setting calls, each bound to one fixed setting change.
 */
package app.maps.remote;

import android.os.IInterface;

public interface UiSettingsDelegate extends IInterface {

    void enableZoomControls();

    void disableRotateGestures();

    void disableMapToolbar();

    void disableScrollDuringRotateOrZoom();

    void disableTiltGestures();
}
