package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Google Sign-In's account: l is the account id. There is none unless a test's own call makes one (see signinimpl.SignInStore). */
public class GoogleSignInAccount implements Parcelable {
    public final String l;

    public GoogleSignInAccount(String id) {
        this.l = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only the id; Google Sign-In's account also carries email, names, photo, tokens
        // and scopes.
        dest.writeString(l);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
