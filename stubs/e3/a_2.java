package e3;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Stand-in for Google Sign-In's GoogleSignInClient (shrunk name): a context, d the options; d() the sign-in mode. */
public class a_2 {
    public final Context a;
    public final GoogleSignInOptions d;

    public a_2(Context context, GoogleSignInOptions options) {
        this.a = context.getApplicationContext();
        this.d = options;
    }

    /** Mode 4: the plain sign-in intent. */
    public int d() {
        return 4;
    }
}
