package com.google.android.play.core.assetpacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Value holder for asset pack states. Two instances are equal when total bytes and the pack map
 * match, even if the other is a different AssetPackStates subclass.
 */
public final class AssetPackStatesImpl extends AssetPackStates {
    public final Map<String, AssetPackState> packStates;
    public final long totalBytes;

    /**
     * Stores the given map itself, so later changes to it show through getPackStates.
     */
    public AssetPackStatesImpl(long totalBytes, HashMap packStates) {
        this.totalBytes = totalBytes;
        this.packStates = packStates;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares through the getters so that any AssetPackStates implementation can be equal
        // to this one.
        if (obj instanceof AssetPackStates) {
            AssetPackStates other = (AssetPackStates) obj;
            if (this.totalBytes == other.getTotalBytes() && this.packStates.equals(other.getPackStates())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long bytes = this.totalBytes;
        // Mixes the long's two halves, then multiplies by 1000003. For totalBytes 5 this is ((5 ^
        // 1000003) * 1000003) ^ the map's hash.
        return ((((int) (bytes ^ (bytes >>> 32))) ^ 1000003) * 1000003) ^ this.packStates.hashCode();
    }

    @Override
    public final String toString() {
        long bytes = this.totalBytes;
        String states = this.packStates.toString();
        // The 61 spare chars are the 41 fixed chars plus 20, the longest a long can print as
        // ("-9223372036854775808").
        StringBuilder sb = new StringBuilder(states.length() + 61);
        sb.append("AssetPackStates{totalBytes=");
        sb.append(bytes);
        sb.append(", packStates=");
        return androidx.activity.f_2.d(sb, states, "}");
    }

    @Override
    public final Map<String, AssetPackState> getPackStates() {
        return packStates;
    }

    @Override
    public final long getTotalBytes() {
        return totalBytes;
    }
}
