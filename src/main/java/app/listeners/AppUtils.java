/*
 * Static helpers used across the app. The only state is debugEnabled: init sets it, and the
 * logging branches here and in the listener classes read it, so nothing is logged until init has
 * run. The date helpers all use the "yyyy-MM-dd HH:mm:ss" pattern in the default time zone, so
 * text from formatDateTime reads back through parseDateTime and parseTimestamp. The coordinate
 * parsers read [lon,lat] pairs into LatLng lists. scaleBitmapToFile and runOnUiThreadAfter work
 * with an activity's content and threads.
 */
package app.listeners;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * App-wide switches and small helpers: the one debug flag, the location-updates flag kept in the
 * default SharedPreferences where LocationUpdatesService reads it, and date, text, location and image helpers.
 */
public final class AppUtils {
    /**
     * Set only by init and read directly by the logging branches; it stays false until init runs.
     */
    public static boolean debugEnabled;

    /** Debug logging follows the flag the start passes in. */
    public static void init(Context context, boolean debug) {
        debugEnabled = debug;
    }

    /**
     * Written with apply(), so the call returns before the value reaches disk; a read right after
     * still sees the new value in memory.
     */
    public static void setRequestingLocationUpdates(Context context, boolean requesting) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("requesting_location_updates", requesting).apply();
    }

    /** "Brown,Oconto" gives [Brown, Oconto]; an empty text gives an empty list. */
    public static ArrayList<String> splitCounties(String counties) {
        ArrayList<String> list = new ArrayList<>();
        // split drops trailing empty pieces and the trim check drops blank middle ones, so "
        // Brown, ,Oconto," also gives [Brown, Oconto]; a null text throws.
        for (String county : counties.split(",")) {
            if (!county.trim().isEmpty()) list.add(county.trim());
        }
        return list;
    }

    /**
     * Steps back days*24 hours rather than calendar days, e.g. days 2 subtracts 48 hours. A null
     * timestamp skips the subtraction and returns the current time.
     */
    public static String getDateDaysAgo(Long timestamp, int days) {
        if (timestamp == null) {
            if (AppUtils.debugEnabled) {
                Log.d("TNT/Utility", "Date is null");
            }
            return formatDateTime(new Date());
        }
        Date date = new Date(timestamp.longValue());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, days * 24 * -1);
        return formatDateTime(calendar.getTime());
    }

    /**
     * Only the listed period codes move the time; any other code returns the timestamp unchanged.
     * P1D and P1W are added as 24 and 168 hours, P1M, P3M and P6M as calendar months, and P5M and
     * P10M as minutes. A null timestamp throws when unboxed.
     */
    public static String getDatePlusPeriod(Long timestamp, String period) {
        Date date = new Date(timestamp.longValue());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (period) {
            case "P1D":
                calendar.add(Calendar.HOUR, 24);
                break;
            case "P1H":
                calendar.add(Calendar.HOUR, 1);
                break;
            case "P1M":
                calendar.add(Calendar.MONTH, 1);
                break;
            case "P1W":
                calendar.add(Calendar.HOUR, 168);
                break;
            case "P1Y":
                calendar.add(Calendar.YEAR, 1);
                break;
            case "P3M":
                calendar.add(Calendar.MONTH, 3);
                break;
            case "P5H":
                calendar.add(Calendar.HOUR, 5);
                break;
            case "P5M":
                calendar.add(Calendar.MINUTE, 5);
                break;
            case "P5S":
                calendar.add(Calendar.SECOND, 5);
                break;
            case "P6M":
                calendar.add(Calendar.MONTH, 6);
                break;
            case "P10M":
                calendar.add(Calendar.MINUTE, 10);
                break;
            default:
                break;
        }
        return formatDateTime(calendar.getTime());
    }

    /**
     * A new formatter is built on each call in the default time zone and locale, so no formatter
     * instance is shared between callers.
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Builds a compact label from "HH:mm:ss", dropping "00" parts and one leading zero: "01:05:00"
     * gives "1h5m" and "00:00:30" gives "30s". The exact text "0" gives an empty string.
     */
    public static String formatDuration(String time) {
        StringBuilder duration = new StringBuilder();
        String[] times = time.split(":");
        String[] labels = {"h", "m", "s"};

        if (time.equals("0")) {
            return "";
        }

        for (int i = 0; i < times.length; i++) {
            // A "00" part adds neither its number nor its unit.
            if (times[i].equals("00")) {

            } else {
                if (times[i].startsWith("0")) {
                    times[i] = times[i].substring(1);
                }
                duration = duration.append(times[i]).append(labels[i]);
            }
        }
        return duration.toString();
    }

    /**
     * If the text cannot be parsed, the stack trace is printed and the current time is returned,
     * never null.
     */
    public static Date parseDateTime(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns epoch milliseconds. As in parseDateTime, unparseable text yields the current time.
     */
    public static Long parseTimestamp(String input) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = formatter.parse(input);
        } catch(ParseException exception) {
            exception.printStackTrace();
        }
        return Long.valueOf(date.getTime());
    }

    /**
     * GMT is used so that an elapsed duration reads as a clock: 3725000 ms gives "01:02:05". A day
     * or more wraps, so 90000000 ms gives "01:00:00".
     */
    public static String formatTime(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(Long.valueOf(millis));
    }

    /**
     * Only latitude and longitude are set, under the provider name "gps"; other fields keep the
     * Location defaults.
     */
    public static Location toLocation(LatLng latLng) {
        Location location = new Location("gps");
        location.setLongitude(latLng.longitude);
        location.setLatitude(latLng.latitude);
        return location;
    }

    /** Runs the step on the activity's UI thread once the latch is counted down, without holding that thread. */
    public static void runOnUiThreadAfter(Activity activity, CountDownLatch latch, Runnable step) {
        // Each call starts its own waiting thread. If that thread is interrupted while it waits,
        // the step is dropped and never runs.
        new Thread(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                return;
            }
            activity.runOnUiThread(step);
        }).start();
    }

    /**
     * Reads the image behind the intent's content URI, scales it to fit inside 400 by 400 and
     * writes it as PNG to path. Any failure is only logged when debugEnabled, and nothing is
     * returned to the caller.
     */
    public static void scaleBitmapToFile(ContentResolver contentResolver, Intent intent, String path) {
        Bitmap output = null;
        try (InputStream in = contentResolver.openInputStream(intent.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            Matrix matrix = new Matrix();
            // ScaleToFit.CENTER uses the smaller of the two ratios, which keeps the aspect ratio.
            // For example, 1600x800 scales by 0.25 to 400x200. Images smaller than the box are
            // scaled up.
            matrix.setRectToRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), new RectF(0.0f, 0.0f, 400, 400), Matrix.ScaleToFit.CENTER);
            output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try {
                FileOutputStream out = new FileOutputStream(path);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                output.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch(Exception exception) {
                if(AppUtils.debugEnabled) {
                    Log.d("TNT/Utility", "getTile error creating file " + exception.getMessage());
                }
            }
        } catch(Exception e) {
            if(AppUtils.debugEnabled)
                Log.d("TNT/Utility", "ERROR scaleBitmapAndKeepRation " + e.getMessage());
        }
    }

    /**
     * Expects a JSON array of [lon, lat] pairs, e.g. [[-73.5,45.5]] gives LatLng(45.5, -73.5). Text
     * that is no JSON array, or one malformed element, makes the whole result null.
     */
    public static ArrayList parseLatLngArray(String input) {
        JSONArray array = null;
        try {
            array = new JSONArray(input);
        } catch (JSONException e) {
            if (AppUtils.debugEnabled) {
                Log.d("TNT/Utility", "ERROR stringToLatLng " + e.getMessage());
            }
            return null;
        }
        ArrayList<LatLng> list = new ArrayList(array.length());
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONArray outer = array.getJSONArray(i);
                // Index 0 holds the longitude and index 1 the latitude, so the two are swapped to
                // build a LatLng.
                list.add(new LatLng(outer.getDouble(1), outer.getDouble(0)));
            }
            return list;
        } catch (JSONException e2) {
            if (AppUtils.debugEnabled) {
                Log.d("TNT/Utility", "ERROR parsing stringToLatLng " + e2.getMessage());
            }
            return null;
        }
    }

    /**
     * Reads the same [[lon,lat],...] text by string replacement instead of JSON.
     * "[[-73.5,45.5],[-74,46]]" becomes "-73.5,45.5 -74,46" and is split on spaces into pairs.
     * Spaces therefore separate pairs, and a pair without two numbers throws.
     */
    public static ArrayList parseLatLngList(String input) {
        String[] split = input.replace("],[", " ").replace("[[", "").replace("]]", "").split(" ");
        ArrayList<LatLng> list = new ArrayList(split.length);
        // The check comes before any parsing. Short text such as "[]" therefore returns an empty
        // list instead of failing on the missing second number.
        if (input.length() < 4) {
            return list;
        }
        for (int i = 0; i < split.length; i++) {
            String[] line = split[i].split(",");
            list.add(new LatLng(Double.parseDouble(line[1]), Double.parseDouble(line[0])));
        }
        return list;
    }

    public static double truncateTo2Decimals(double value) {
        // Math.floor rounds toward negative infinity: 1.239 gives 1.23, but -1.231 gives -1.24.
        return Math.floor(value * 100.0d) / 100.0d;
    }

    public static double truncateTo6Decimals(double value) {
        return Math.floor(value * 1000000.0d) / 1000000.0d;
    }

    /**
     * Returns a fixed value for each zoom from 6 to 21, and the value shrinks as the zoom grows.
     * Any other zoom, including those below 6, gives 0.
     */
    public static float getResolutionForZoom(int zoom) {
        switch (zoom) {
            case 6: return 0.243f;
            case 7: return 0.162f;
            case 8: return 0.108f;
            case 9: return 0.072f;
            case 10: return 0.036f;
            case 11: return 0.018f;
            case 12: return 0.009f;
            case 13: return 0.0045f;
            case 14: return 0.003f;
            case 15: return 0.0015f;
            case 16: return 0.0009f;
            case 17: return 0.0005f;
            case 18: return 0.0004f;
            case 19: return 0.0003f;
            case 20: return 0.0002f;
            case 21: return 0.0001f;
            default: return 0;
        }
    }

    public static String getShortMonthName(int position) {
        // The position is 0-based, so 0 gives January's short name in the default locale; a
        // negative position throws.
        return new DateFormatSymbols().getShortMonths()[position];
    }
}
