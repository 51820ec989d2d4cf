package oblanex;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

/** Stand-in for Play Core's AssetPackStates: the states of the app's asset packs and their total size. */
public abstract class BaseAssetPackStates {
    public abstract Map<String, AssetPackState> getPackStates();

    public abstract long getTotalBytes();
}
