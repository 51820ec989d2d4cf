package com.galmenia.thenexttrail;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class MapsActivity$ScalePageTransformer implements ViewPager2.PageTransformer {

    /**
     * Height scales from 1.0 at centre to 0.8 at ±1. Position 0.5 gives 0.9.
     */
    @Override // androidx.viewpager2.widget.ViewPager2.PageTransformer
    public final void transformPage(View page, float position) {
        page.setScaleY(((1 - Math.abs(position)) * 0.2f) + 0.8f);
    }
}
