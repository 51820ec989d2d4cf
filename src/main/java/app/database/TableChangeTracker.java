/*
 * Keeps SQLite temporary triggers in step with observer counts. tableCounter holds one count per
 * table index, observerMap maps each observer to the table ids it watches, and syncTriggers turns
 * the counts into triggers that flag a table's row in the log. Table ids are positions in
 * tableNames, so the order given to the constructor fixes every id.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.collections.SafeIterableMap;

/**
 * Watches tables for changes. Observers name the tables they watch; while a table has observers,
 * triggers mark its changes in the temporary table room_table_modification_log.
 */
public class TableChangeTracker {
    /**
     * Each observed table gets one trigger for each of these operations.
     */
    private static final String[] OPERATIONS = {"UPDATE", "DELETE", "INSERT"};
    public final String[] tableNames;
    public final Database database;
    public final SafeIterableMap<Observer, ObserverEntry> observerMap = new SafeIterableMap<>();
    public final TableCounter tableCounter;

    public TableChangeTracker(Database database, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
        // One count per table, indexed in the same order as tableNames.
        this.tableCounter = new TableCounter(tableNames.length);
    }

    /** Creates the triggers of the observed tables and drops those of tables nobody observes. */
    public void syncTriggers(SQLiteDatabase db) {
        // The flag is read and cleared under the counter's lock, so only one caller rebuilds the
        // triggers for a pending change. The SQL itself runs outside the lock.
        synchronized (tableCounter) {
            if (!tableCounter.needsSync) {
                return;
            }
            tableCounter.needsSync = false;
        }
        // The log is a temporary table, so it exists only for this connection and must be created
        // again on a new one.
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
        for (int tableId = 0; tableId < tableNames.length; tableId++) {
            boolean observed = tableCounter.observerCounts[tableId] > 0;
            if (observed) {
                // INSERT OR IGNORE keeps the existing flag of a table that was already being
                // observed.
                db.execSQL("INSERT OR IGNORE INTO room_table_modification_log VALUES(?, 0)", new Object[]{tableId});
            }
            for (String operation : OPERATIONS) {
                String trigger = "`room_table_modification_trigger_" + tableNames[tableId] + "_" + operation + "`";
                // Unobserved tables lose their three triggers but keep their log row. A trigger
                // only updates a row still at 0, so writes after the first flag cause no further
                // update.
                db.execSQL(observed
                        ? "CREATE TEMP TRIGGER IF NOT EXISTS " + trigger + " AFTER " + operation + " ON `" + tableNames[tableId]
                          + "` BEGIN UPDATE room_table_modification_log SET invalidated = 1 WHERE table_id = " + tableId
                          + " AND invalidated = 0; END"
                        : "DROP TRIGGER IF EXISTS " + trigger);
            }
        }
    }

    /** Watches the tables it was added with. */
    public interface Observer {
    }

    /** The ids of the tables one observer watches. */
    public static final class ObserverEntry {
        public final int[] tableIds;

        public ObserverEntry(int[] tableIds) {
            this.tableIds = tableIds;
        }
    }

    /** How many observers watch each table; needsSync is set when a count starts or stops being 0. */
    public static final class TableCounter {
        public final long[] observerCounts;
        /**
         * Read and cleared by syncTriggers while holding this object's lock.
         */
        public boolean needsSync;

        public TableCounter(int tableCount) {
            this.observerCounts = new long[tableCount];
        }
    }

    /** The watched database, open once its writable database has been opened through open(). */
    public static final class Database {
        private final SQLiteOpenHelper helper;
        private SQLiteDatabase opened;

        public Database(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public SQLiteDatabase open() {
            // The handle is kept so isOpen can report on it; before the first open, isOpen is
            // false.
            opened = helper.getWritableDatabase();
            return opened;
        }

        public boolean isOpen() {
            return opened != null && opened.isOpen();
        }

        public SQLiteOpenHelper getHelper() {
            return helper;
        }
    }
}
