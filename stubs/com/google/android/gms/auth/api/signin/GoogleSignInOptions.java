package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Stand-in for Google Sign-In's options: what a sign-in asks for. */
public class GoogleSignInOptions {
    /** SCOPE_EMAIL, SCOPE_OPENID, SCOPE_GAMES_LITE, SCOPE_GAMES */
    public static final Scope w = new Scope("email");
    /**
     * Google Sign-In's DEFAULT_SIGN_IN requests this openid scope besides profile; v here holds
     * profile only.
     */
    public static final Scope x = new Scope("openid");
    public static final Scope y = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope z = new Scope("https://www.googleapis.com/auth/games");
    /** DEFAULT_SIGN_IN: the user's id and basic profile */
    public static final GoogleSignInOptions v = new GoogleSignInOptions(3, new ArrayList<>(List.of(new Scope("profile"))), null, false, false, false, null, null, new HashMap(), null);

    public final int version;
    public final ArrayList<Scope> l;
    public final Account m;
    public final boolean n;
    public final boolean o;
    public final boolean p;
    public final String q;
    public final String r;
    public final ArrayList s;
    public final String t;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested, boolean serverAuthCodeRequested,
            boolean forceCodeForRefreshToken, String serverClientId, String hostedDomain, HashMap extensions, String logSessionId) {
        this.version = version;
        this.l = scopes;
        this.m = account;
        this.n = idTokenRequested;
        this.o = serverAuthCodeRequested;
        this.p = forceCodeForRefreshToken;
        this.q = serverClientId;
        this.r = hostedDomain;
        this.s = new ArrayList(extensions.values());
        this.t = logSessionId;
    }

    /** The extensions list as a map by type. */
    public static HashMap w(List extensions) {
        HashMap map = new HashMap();
        for (Object e : extensions) map.put(e.getClass(), e);
        return map;
    }
}
