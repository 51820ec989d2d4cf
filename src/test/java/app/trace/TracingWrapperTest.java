package app.trace;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p6.b_2;
import p6.t_2;

@RunWith(RobolectricTestRunner.class)
public class TracingWrapperTest {

    @Test
    public void returnsTheDelegatesComponent() {
        Object component = new Object();
        t_2 container = new t_2() {
        };
        b_2 registered = new b_2(c -> c == container ? component : null);
        assertSame(component, new TracingWrapper("component", registered).c(container));
    }
}
