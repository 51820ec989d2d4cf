package signinimpl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Stand-in for Google Sign-In's sign-in intent helper: the intent opens SignInHubActivity, which answers with the account SignInStore holds, if any. */
public final class SignInHelper {
    public static final Logger logger = new Logger();

    /**
     * Options are ignored here; Google Sign-In's intent carries them.
     */
    public static Intent createSignInIntent(Context context, GoogleSignInOptions options) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setClass(context, SignInHubActivity.class);
    }

    public static final class Logger {
        public void debug(String message) {
            Log.d("SignInHelper", message);
        }
    }
}
