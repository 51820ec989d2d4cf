package signinimpl;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Stand-in for Google Sign-In's store of the last signed-in account: none, until a test's own call sets account. */
public final class SignInStore {
    private static SignInStore instance;
    private Context app;
    public GoogleSignInAccount account;

    /** One store for the running application. */
    public static synchronized SignInStore getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SignInStore();
            instance.app = context.getApplicationContext();
        }
        return instance;
    }
}
