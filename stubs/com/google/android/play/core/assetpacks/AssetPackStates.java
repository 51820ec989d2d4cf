package com.google.android.play.core.assetpacks;

import java.util.Map;

/** Stand-in for Play Core's AssetPackStates: the states of the app's asset packs and their total size. */
public abstract class AssetPackStates {
    public abstract Map<String, AssetPackState> getPackStates();

    public abstract long getTotalBytes();
}
