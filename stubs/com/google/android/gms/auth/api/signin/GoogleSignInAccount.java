package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's account: l is the account id. There is none unless a test's own call makes one (see signinimpl.SignInStore). */
public class GoogleSignInAccount {
    public final String l;

    public GoogleSignInAccount(String id) {
        this.l = id;
    }
}
