package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackState: one asset pack's download state. */
public abstract class AssetPackState {
}
