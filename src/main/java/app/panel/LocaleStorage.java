/*
 * Pulls the stored app-locale tags out of AppCompat's XML record file in app-private storage,
 * walking the parse events until the first locales tag.
 */
package app.panel;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;

/**
 * Reads the app locales that AppCompat stored for itself: the application_locales attribute of
 * the locales tag in its record file. No file, or one that can't be read, gives "".
 */
public final class LocaleStorage {
    static final String FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    public static String readLocales(Context context) {
        // openFileInput throws FileNotFoundException when the file is absent; the catch below
        // turns that into "".
        try (FileInputStream in = context.openFileInput(FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Stops at the first locales start tag; a file without one runs to END_DOCUMENT and
            // answers "".
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("locales")) {
                    String tags = parser.getAttributeValue(null, "application_locales");
                    return tags == null ? "" : tags;
                }
            }
        } catch (Exception e) {
            // A missing or unreadable file means no stored locales.
        }
        return "";
    }
}
