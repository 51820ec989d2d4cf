/*
 * One class implements several single-method interfaces, and the mode given at construction picks
 * the branch where a method has more than one. apply turns cursor rows into a list of built items.
 * b reports either the installer package name or the target SDK version. c returns either a
 * ScheduledExecutorService or a FirebaseMessagingRegistrar result. a returns a registrar's
 * components, e logs whether a task succeeded, and d does nothing.
 */
package app.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared callback implementation; {@code mode} selects which behaviour an instance provides.
 */
public final class TntCallbacks implements r4.d_2, k7.c.b_2, y2.p_2.a_2, i7.f_2.a_2, p6.f_2, p6.e_2 {
    public final int mode;

    public TntCallbacks(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        ArrayList items = new ArrayList();
        // Each row reads column 1 as a string, column 2 as an int passed through b3.a_2.b and
        // column 3 as Base64 text. The loop walks the cursor from its current position to the end.
        while (cursor.moveToNext()) {
            q2.j_2.a_2 builder = q2.s_2.a();
            builder.b(cursor.getString(1));
            builder.c(b3.a_2.b(cursor.getInt(2)));
            String original = cursor.getString(3);
            // A null column 3 leaves the bytes null instead of decoding.
            builder.b = original == null ? null : Base64.decode(original, Base64.DEFAULT);
            items.add(builder.a());
        }
        return items;
    }

    @Override
    public void d(k7.a_2 cluster) {
        // Cluster clicks need no handling here.
    }

    @Override
    public String b(Context context) {
        switch (mode) {
            default:
                // The installer name is null when none is recorded, and that case gives an empty
                // string instead of calling FirebaseCommonRegistrar.
                String androidInstaller = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                if (androidInstaller == null) {
                    return "";
                }
                return FirebaseCommonRegistrar.a(androidInstaller);
            case 3:
                // Only mode 3 reports targetSdkVersion, as decimal text; a null ApplicationInfo
                // gives an empty string.
                ApplicationInfo info = context.getApplicationInfo();
                if(info != null) {
                    return String.valueOf(info.targetSdkVersion);
                }
                return "";
        }
    }

    @Override
    public List a(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    @Override
    public Object c(p6.t_2 container) {
        switch(mode) {
            case 0:
                // Mode 0 returns the value held in ExecutorsRegistrar, cast to
                // ScheduledExecutorService; the container is not used.
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            default:
                return FirebaseMessagingRegistrar.a(container);
        }
    }

    @Override
    public void e(r4.i_2 task) {
        // Only success or failure is logged, and only when debugEnabled; the token value itself is
        // not logged.
        if(task.l()) {
            if(AppUtils.debugEnabled)
                Log.d("tnt/ApplicationTNT", "FCM registration token received");
            return;
        }
        if(AppUtils.debugEnabled)
          Log.d("tnt/ApplicationTNT", "Fetching FCM registration token failed " + task.g());
    }
}
