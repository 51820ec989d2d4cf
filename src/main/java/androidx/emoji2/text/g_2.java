package androidx.emoji2.text;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.Models.User_Download_Status;

/**
 * The app's own Runnable, chosen by mode: 7 brings the map-images database up to date after a
 * batch of map images has been downloaded.
 */
public final class g_2 implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int mode;

    public g_2(Object owner, Object first, Object second, int mode) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 7 -> {
                User_Download_Status item = (User_Download_Status) second;
                ((MapsAvailableActivity) owner).dbHelper.updateMapImagesDatabase(item.getState(), item.getCounty(), item.getActivity());
            }
        }
    }
}
