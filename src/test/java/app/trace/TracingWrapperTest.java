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
            public <T> T a(Class<T> type) { return null; }
            public Object d(p6.s_2 qualified) { return null; }
            public Object e(Class<?> type) { return null; }
            public Object f(p6.s_2 qualified) { return null; }
        };
        b_2 registered = new b_2(c -> c == container ? component : null);
        assertSame(component, new TracingWrapper("component", registered).c(container));
    }
}
