/*
 * Checks that getColor falls back to the key's default when the stored string is not a colour, and
 * that the default is written back as an int.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    @Test
    public void unreadableColourIsReplacedByTheKeysDefault() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putString("MyTrailsColorR1", "not a colour");
        assertEquals(Color.YELLOW, store.getColor("MyTrailsColorR1"));
        // Reading the raw preferences shows that the fallback was stored and not only returned.
        assertEquals(Color.YELLOW, store.prefs.getInt("MyTrailsColorR1", 0));
    }
}
