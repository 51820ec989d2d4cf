package app.panel;

import app.network.NetworkQuery;

import com.galmenia.thenexttrail.Models.User_Download_Status;

/**
 * Background step chosen by mode: 17 tells the server that a maps-available row was deleted.
 */
public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object argument;

    public TaskRunnable(Object owner, int mode, Object argument) {
        this.owner = owner;
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 17 -> ((NetworkQuery) owner).deleteDownload((User_Download_Status) argument);
        }
    }
}
