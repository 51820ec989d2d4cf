/*
 * Checks that PreferenceActivity's switches write their boolean preferences and that the reset
 * button restores the default trail colours and turns edit trails off in both the switch and its
 * preference.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
    /**
     * JUnit builds a new test instance per method, so each test gets a freshly set-up activity.
     */
    private final PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();

    @Test
    public void switchesSaveTheirPrefs() {
        activity.notifications.setChecked(true);
        activity.quickRecord.setChecked(true);

        assertTrue(activity.prefs.getBoolean("notifications"));
        assertTrue(activity.prefs.getBoolean("quickRecord"));
    }

    @Test
    public void resetRestoresTheDefaultColoursAndSwitches() {
        // Both are moved off their defaults first, so the assertions prove the reset wrote them.
        activity.prefs.putInt("MyTrailsColor", Color.BLACK);
        activity.editTrails.setChecked(true);

        activity.resetSettings.performClick();

        assertEquals(Color.YELLOW, activity.prefs.getColor("MyTrailsColorR1"));
        assertEquals(Color.MAGENTA, activity.prefs.getColor("MyTrailsColor"));
        assertFalse(activity.editTrails.isChecked());
        assertFalse(activity.prefs.getBoolean("edit_trails"));
    }
}
