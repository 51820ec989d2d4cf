/*
 * Builds a TableChangeTracker by hand over a SQLite database with one table. It registers one
 * observer on the trails table, sets that table's count to 1 and requests a sync, which installs
 * three temporary triggers. Running a DeferredTask with the InvalidationClient must then remove
 * that observer, bring the table's count to 0 and drop all three triggers.
 */
package app.panel;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.InvalidationClient;
import app.database.TableChangeTracker;

@RunWith(RobolectricTestRunner.class)
public class DeferredTaskTest {

    @Test
    public void removingLastObserverOfTableDropsItsTriggers() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "tracked.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // onCreate runs on the first open, so the trails table exists before any trigger
                // is made on it.
                db.execSQL("CREATE TABLE trails (id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        TableChangeTracker.Database database = new TableChangeTracker.Database(helper);
        SQLiteDatabase db = database.open();
        TableChangeTracker tracker = new TableChangeTracker(database, "trails");
        InvalidationClient client = new InvalidationClient(tracker);
        client.observer = new TableChangeTracker.Observer() {
        };
        // The observer is registered for table id 0, the only table the tracker was given, which
        // matches observerCounts[0].
        tracker.observerMap.put(client.observer, new TableChangeTracker.ObserverEntry(new int[]{0}));
        tracker.tableCounter.observerCounts[0] = 1;
        tracker.tableCounter.needsSync = true;
        // With one observer counted and a sync requested, syncTriggers creates the table's
        // triggers.
        tracker.syncTriggers(db);
        // The triggers are temporary, so they are counted in sqlite_temp_master rather than
        // sqlite_master.
        String triggers = "SELECT count(*) FROM sqlite_temp_master WHERE type = 'trigger'";
        assertEquals(3, DatabaseUtils.longForQuery(db, triggers, null));

        new DeferredTask(5, client).run();

        // The count falling to 0 is what makes the triggers go. A table that still had observers
        // would keep its triggers.
        assertEquals(0, tracker.tableCounter.observerCounts[0]);
        assertEquals(0, DatabaseUtils.longForQuery(db, triggers, null));
    }
}
