package com.galmenia.thenexttrail;

import com.google.android.material.tabs.d_2;

public final class MapsActivity$TabConfigurator implements d_2.b_2 {

    /**
     * Leaves each tab as created; no text or icon is set.
     */
    @Override
    // com.google.android.material.tabs.d_2.b_2
    public final void b(d_2.g_2 tab, int position) {
    }
}
