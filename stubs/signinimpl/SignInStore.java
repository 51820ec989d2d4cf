package signinimpl;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Stand-in for Google Sign-In's store of the last signed-in account: none, until a test's own call sets account. */
public final class SignInStore {
    private static SignInStore instance;
    public GoogleSignInAccount account;

    /**
     * Context ignored; unlike Google Sign-In, nothing persists to disk.
     */
    public static synchronized SignInStore getInstance(Context context) {
        if (instance == null) instance = new SignInStore();
        return instance;
    }
}
