package g7;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

/** Stand-in for Firebase Cloud Messaging's RemoteMessage (shrunk name): k is the message bundle, v() its data. */
public final class u_2 {
    public final Bundle k;

    public u_2(Bundle bundle) {
        k = bundle == null ? new Bundle() : bundle;
    }

    /** getData(): the string extras, less "from" and the transport's own keys. */
    public Map<String, String> v() {
        ArrayMap<String, String> data = new ArrayMap<>();
        for (String key : k.keySet()) {
            Object value = k.get(key);
            // Keeps message_type and collapse_key, which Firebase's getData drops.
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
