/*
 * Checks in plain JUnit that addSuppressed(cause, closing) leaves closing as the only suppressed
 * exception on cause.
 */
package suppression;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ThrowableSuppressorTest {

    @Test
    public void addsSuppressedException() {
        Throwable cause = new IllegalStateException("main");
        Throwable closing = new RuntimeException("close");
        new ThrowableSuppressor().addSuppressed(cause, closing);
        assertArrayEquals(new Throwable[]{closing}, cause.getSuppressed());
    }
}
