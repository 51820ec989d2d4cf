package com.galmenia.thenexttrail;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class MapsActivity$TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Leaves each tab as created; no text or icon is set.
     */
    @Override
    // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
    }
}
