// Stand-in for the analytics (measurement) library: the measurement service's binder interface.
package m4;

import android.os.IInterface;

public interface v2 extends IInterface {
}
