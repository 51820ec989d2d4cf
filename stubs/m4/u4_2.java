// Stand-in for the analytics (measurement) library: the analytics component, which hands out its log, its stored settings, its service client
// and its ad-exposure tracker.
package m4;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public class u4_2 {
    public final Logs logs = new Logs();
    public final Settings settings = new Settings();
    public final Service service = new Service();
    public final x1_2 exposures = new x1_2(this);

    public Logs d() {
        return logs;
    }

    public Settings r() {
        return settings;
    }

    public Service v() {
        return service;
    }

    public x1_2 l() {
        return exposures;
    }

    /** The log's channels: s errors, w and x information. */
    public static final class Logs {
        public final Channel s = new Channel(Log.ERROR);
        public final Channel w = new Channel(Log.INFO);
        public final Channel x = new Channel(Log.DEBUG);
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void a(String message) {
            Log.println(priority, "Measurement", message);
        }

        public void b(long value, String message) {
            a(message + ": " + value);
        }
    }

    /** Stored settings: t is the session timeout. */
    public static final class Settings {
        public final LongSetting t = new LongSetting();
    }

    public static final class LongSetting {
        public long value;

        public void b(long value) {
            // Kept only in memory here; the library's setting also writes the value to shared
            // preferences.
            this.value = value;
        }
    }

    /** The client of the measurement service; w asks it for the app instance id. */
    public static final class Service {
        public String appInstanceId;

        public void w(AtomicReference<String> result) {
            // Answers at once, where the library fills the reference later from the service.
            result.set(appInstanceId);
        }
    }
}
