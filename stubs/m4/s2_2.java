// Stand-in for the analytics (measurement) library: the list of registered feature flags.
package m4;

import java.util.ArrayList;
import java.util.List;

public final class s2_2 {
    public static final List a = new ArrayList();
}
