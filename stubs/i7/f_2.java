package i7;

import android.content.Context;

/** Stand-in for Firebase's LibraryVersionComponent (shrunk name); a_2 is its VersionExtractor. */
public final class f_2 {
    public interface a_2 {
        String b(Context context);
    }
}
