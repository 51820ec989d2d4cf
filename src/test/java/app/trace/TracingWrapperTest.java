/*
 * Checks that TracingWrapper returns the exact instance built by the registration it wraps.
 */
package app.trace;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p6.b_2;

@RunWith(RobolectricTestRunner.class)
public class TracingWrapperTest {

    @Test
    public void returnsTheDelegatesComponent() {
        Object component = new Object();
        // The lambda ignores its container and returns component. Calling c with null on the
        // wrapper must give back that same object.
        b_2 registered = new b_2(container -> component);
        assertSame(component, new TracingWrapper("component", registered).c(null));
    }
}
