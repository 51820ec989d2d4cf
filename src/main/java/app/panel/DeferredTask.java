/*
 * Runs one small deferred action, picked by kind and applied to target, so one Runnable class can
 * carry many unrelated jobs. Each branch casts target to the type it expects, so kind and target
 * must be paired correctly when the task is built; a wrong pairing fails with ClassCastException
 * when run. The branches cover app-locale migration, toolbar collapse, activity recreation,
 * database observer removal, screen updates for the assignment and map screens, job hand-off and
 * saving a string queue to shared preferences. A kind with no case of its own, 16 among them,
 * falls through to the shared-preferences branch.
 */
package app.panel;

import android.app.Activity;
import android.app.Application;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.LocaleListCompat;
import androidx.appcompat.widget.m1_2;

import app.database.InvalidationClient;
import app.database.ProgramStub;
import app.database.StatementStub;
import app.database.TableChangeTracker;
import app.listeners.JrAssignItemClickListener;
import app.listeners.MapsChoiceClickListener;
import app.model.ClubsAuthorizedModel;

import kotlin.jvm.internal.Intrinsics;
import compat.PermissionUtils;
import compat.Recreator;
import compat.TokenCheckTask;
import compat.UnregisterTask;
import scheduling.JobStep;
import prefs.PrefsQueue;
import scheduling.ScheduledJob;
import ui.RefreshTarget;

import com.galmenia.thenexttrail.AdminJRAssignActivity;
import com.galmenia.thenexttrail.AdminSignUpActivity;
import com.galmenia.thenexttrail.BusinessJRAssignActivity;
import com.galmenia.thenexttrail.BusinessJRAssignActivity.BusinessAssignClickListener;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.MapsAvailableActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch of run(); 0 to 15 and 17 have their own cases, and every other value,
     * such as 16, reaches the default branch.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch and never checked first, so it must match what the
     * branch for kind expects.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.target;
                // The framework LocaleManager exists only from API 33, so older devices skip the
                // whole migration.
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Compares against COMPONENT_ENABLED_STATE_ENABLED (1); once the component has
                    // been enabled below, later runs skip this block, so the migration happens
                    // once per install.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        // AppCompat answers from its live delegates' LocaleManager, or the requested list.
                        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
                        // Stored tags are pushed to the system only when no locales are set yet,
                        // so a choice the system already holds is not overwritten.
                        if (locales.isEmpty()) {
                            String storedTags = LocaleStorage.readLocales(context);
                            Object systemService = context.getSystemService("locale");
                            // The null check skips the system call when no locale service is
                            // returned, but the component is still enabled below.
                            if (systemService != null) {
                                ((LocaleManager) systemService).setApplicationLocales(LocaleList.forLanguageTags(storedTags));
                            }
                        }
                        // Enables the component with DONT_KILL_APP (1) so the running process is
                        // not stopped; this also marks the migration as done.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                return;
            }
            case 1: {
                Toolbar presenter = (Toolbar) this.target;
                boolean expandedItem;
                // A null toolbar is treated as having no expanded action view, so nothing is
                // collapsed.
                if (presenter == null) {
                    expandedItem = false;
                } else {
                    expandedItem = presenter.hasExpandedActionView();
                }
                if (expandedItem) {
                    presenter.collapseActionView();
                    return;
                }
                return;
            }
            case 2:
                ((m1_2) this.target).c(false);
                return;
            case 3: {
                Activity activity = (Activity) this.target;
                // Reading these statics makes sure the classes are initialised
                int requestCode = PermissionUtils.requestCode;
                // A finishing activity is left alone; recreating it would bring back a screen that
                // is closing.
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    boolean recreated;
                    // From API 28 the plain recreate() is used directly; the reflective path below
                    // is used only on older levels.
                    if (sdk >= 28) {
                        Class<?> threadClass = Recreator.activityThreadClass;
                        activity.recreate();
                        recreated = true;
                    } else {
                        Class<?> threadClass = Recreator.activityThreadClass;
                        // Only API 26 and 27 go through the reflected relaunch method; other older
                        // levels call recreate() inside the guarded block.
                        boolean needsRelaunch = sdk == 26 || sdk == 27;
                        // Parsed as (needsRelaunch && relaunchMethod == null) || (both stop
                        // methods null); either case means the reflective setup is incomplete, so
                        // recreated stays false and the plain recreate() runs at the end.
                        if (needsRelaunch && Recreator.relaunchMethod == null
                                || Recreator.stopActivityMethod == null && Recreator.stopActivityMethodAlt == null) {
                            recreated = false;
                        } else {
                            try {
                                // A null token or activity thread read through reflection also
                                // makes the code fall back to the plain recreate().
                                Object token = Recreator.tokenField.get(activity);
                                if (token == null) {
                                    recreated = false;
                                } else {
                                    Object activityThread = Recreator.mainThreadField.get(activity);
                                    if (activityThread == null) {
                                        recreated = false;
                                    } else {
                                        Application application = activity.getApplication();
                                        // The callbacks are registered before the relaunch and
                                        // checked against the token by a posted task, so they see
                                        // lifecycle events from the recreation that follows.
                                        Recreator.LifecycleCheck callbacks = new Recreator.LifecycleCheck(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler handler = Recreator.mainHandler;
                                        handler.post(new TokenCheckTask(callbacks, token));
                                        try {
                                            if (needsRelaunch) {
                                                // The arguments after activityThread are passed in
                                                // the exact order and types of the reflected
                                                // method's signature; changing them makes invoke
                                                // throw, which the catch turns into the fallback.
                                                Recreator.relaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally so the callbacks are unregistered
                                            // even when invoke throws; the throw then reaches the
                                            // catch below.
                                            handler.post(new UnregisterTask(application, callbacks));
                                        }
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable throwable) {
                                // Any failure in reflection or relaunch is swallowed and answered
                                // by the plain recreate() below.
                                recreated = false;
                            }
                        }
                    }
                    // Every path that did not recreate through the guarded block ends in a normal
                    // recreate().
                    if (!recreated) {
                        activity.recreate();
                        return;
                    }
                    return;
                }
                return;
            }
            case 4:
                androidx.activity.e_2.k(this.target);
                Intrinsics.checkNotNull(null, "this$0");
                throw null;
            case 5: {
                InvalidationClient client = (InvalidationClient) this.target;
                Intrinsics.checkNotNull(client, "this$0");
                TableChangeTracker tracker = client.tracker;
                TableChangeTracker.Observer observer = client.observer;
                // The observer must have been set; otherwise this throws through Intrinsics.
                if (observer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("observer");
                    throw null;
                }
                tracker.getClass();
                TableChangeTracker.ObserverEntry entry;
                // Removal is done under the map's lock so a concurrent add or remove cannot see
                // the map half-changed.
                synchronized (tracker.observerMap) {
                    entry = tracker.observerMap.remove(observer);
                }
                // An observer that was never added or was already removed gives null, and then
                // nothing else happens, so removing twice is harmless.
                if (entry != null) {
                    TableChangeTracker.TableCounter counter = tracker.tableCounter;
                    int[] tableIds = entry.tableIds;
                    // The loop works on a copy of the ids taken from the removed entry.
                    int[] copyOf = Arrays.copyOf(tableIds, tableIds.length);
                    counter.getClass();
                    Intrinsics.checkNotNull(copyOf, "tableIds");
                    boolean changed;
                    // Decrements each table's observer count under the counter's lock; a duplicate
                    // id in the array is decremented once per occurrence.
                    synchronized (counter) {
                        int length = copyOf.length;
                        changed = false;
                        int index = 0;
                        while (index < length) {
                            int tableId = copyOf[index];
                            long count = counter.observerCounts[tableId];
                            counter.observerCounts[tableId] = count - 1;
                            // The read value 1 means this observer was the last one on the table,
                            // e.g. ids {2, 5} with counts 2 and 1 leave 1 and 0, and only table 5
                            // sets needsSync.
                            if (count == 1) {
                                counter.needsSync = true;
                                changed = true;
                            }
                            index++;
                        }
                    }
                    // Triggers are resynced only when some table lost its last observer and the
                    // database is still open; otherwise the needsSync flag stays set for a later
                    // sync.
                    if (changed && tracker.database.isOpen()) {
                        tracker.syncTriggers(tracker.database.getHelper().getWritableDatabase());
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                ProgramStub program = (ProgramStub) this.target;
                Intrinsics.checkNotNull(program, "this$0");
                program.getClass();
                throw null;
            }
            case 7: {
                StatementStub statement = (StatementStub) this.target;
                Intrinsics.checkNotNull(statement, "this$0");
                statement.getClass();
                throw null;
            }
            case 8: {
                AdminJRAssignActivity adminActivity = (AdminJRAssignActivity) this.target;
                // The users are assigned here and the UI update is posted through runOnUiThread,
                // so this work may run off the main thread.
                adminActivity.clubUsers = adminActivity.helper.getClubUsers(adminActivity.club.uuid, adminActivity.club.row, "Club");
                adminActivity.runOnUiThread(new ScreenTask(6, adminActivity));
                return;
            }
            case 9: {
                AdminSignUpActivity adminSignUpActivity = (AdminSignUpActivity) this.target;
                AdminSignUpActivity.initViews(adminSignUpActivity);
                return;
            }
            case 10: {
                BusinessJRAssignActivity activity = (BusinessJRAssignActivity) this.target;
                // An empty user list adds no rows.
                if (!activity.userList.isEmpty()) {
                    for (int index = 0; index < activity.userList.size(); index++) {
                        ClubsAuthorizedModel clubsAuthorizedModel = activity.userList.get(index);
                        LinearLayout linearLayout = new LinearLayout(activity);
                        // Each row is horizontal (0), full width (-1) and wraps its height (-2),
                        // with a weight sum of 3 for its three cells.
                        linearLayout.setOrientation(0);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        linearLayout.setWeightSum(3.0f);
                        linearLayout.setPadding(10, 10, 10, 10);
                        String claimedUuid = clubsAuthorizedModel.claimedUuid;
                        // A claimed UUID that is empty or a single space counts as unclaimed, e.g.
                        // " " gives Pending and "abc" gives Active.
                        String status = (claimedUuid.isEmpty() || claimedUuid.equals(" ")) ? "Pending" : "Active";
                        linearLayout.addView(activity.createCell("Free"));
                        linearLayout.addView(activity.createCell(clubsAuthorizedModel.name));
                        linearLayout.addView(activity.createCell(status));
                        // The tag is the row's position in userRows, read before the add, so the
                        // first row gets 0, the second 1, and so on.
                        linearLayout.setTag(Integer.valueOf(activity.userRows.size()));
                        activity.clubUsersLayout.addView(linearLayout);
                        activity.clubUsersLayout.requestLayout();
                        activity.userRows.add(linearLayout);
                        linearLayout.setOnClickListener(new JrAssignItemClickListener(activity));
                    }
                    return;
                }
                return;
            }
            case 11: {
                BusinessAssignClickListener businessAssignClickListener = (BusinessAssignClickListener) this.target;
                BusinessJRAssignActivity.showMessageDialog(businessAssignClickListener.activity, "Record Saved", "The user will be notified of the changes");
                // 8 is View.GONE, so the revoke section is hidden and takes no space.
                businessAssignClickListener.activity.revokeLayout.setVisibility(8);
                businessAssignClickListener.activity.revokeCheckbox.setChecked(false);
                businessAssignClickListener.activity.addButton.setHint("Add");
                BusinessJRAssignActivity.clearForm(businessAssignClickListener.activity);
                BusinessJRAssignActivity activity = businessAssignClickListener.activity;
                // A fresh list makes any rows added later through kind 10 start their tags at 0
                // again, and the selection goes back to 0.
                activity.userRows = new ArrayList<>();
                activity.selectedIndex = 0;
                // The reload runs on a new thread, off the caller's thread.
                new Thread(new FreeUsersLoadTask(11, activity)).start();
                return;
            }
            case 12: {
                // The map's tile overlay draws its tiles again from the provider.
                k4.t_2 overlay = (k4.t_2) this.target;
                overlay.clearTileCache();
                return;
            }
            case 13: {
                MapsActivity mapsActivity = ((MapsChoiceClickListener) this.target).activity;
                mapsActivity.exitAdminMode();
                return;
            }
            case 14: {
                MapsAvailableActivity mapsAvailableActivity = (MapsAvailableActivity) this.target;
                mapsAvailableActivity.listAdapter.notifyDataSetChanged();
                return;
            }
            case 15: {
                ScheduledJob job = (ScheduledJob) this.target;
                // Hands the next step of the job to the job's own executor, so it runs there
                // rather than on the calling thread.
                job.executor.execute(new JobStep(4, job));
                return;
            }
            case 17: {
                RefreshTarget refreshTarget = (RefreshTarget) this.target;
                refreshTarget.refresh(true);
                return;
            }
            default: {
                PrefsQueue queue = (PrefsQueue) this.target;
                // Holds the items' lock while reading and saving, so the list cannot change during
                // the loop and two saves cannot interleave.
                synchronized (queue.items) {
                    SharedPreferences.Editor editor = queue.preferences.edit();
                    String key = queue.key;
                    StringBuilder builder = new StringBuilder();
                    // Each item is followed by the separator, so items "a" and "b" with "," are
                    // stored as "a,b," with a trailing separator; an empty queue stores an empty
                    // string.
                    for (String value : queue.items) {
                        builder.append(value);
                        builder.append(queue.separator);
                    }
                    // commit() writes synchronously and blocks until the value is saved, still
                    // inside the lock.
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            }
        }
    }

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

}
