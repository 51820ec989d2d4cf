/*
 * Shows a Google sign-in button and handles the result. The launched sign-in intent returns
 * through signInLauncher, which turns the result intent into a SignInResult, then into a task, and
 * finally calls updateUI with either the account or null. On a first sign-in, updateUI stores the
 * account's l as the uuid preference, marks the user as logged in through the DatabaseHelper, and
 * leaves the screen. On failure it shows a dialog that offers a support email. onStart skips the
 * button when SignInStore already holds an account.
 */
package com.galmenia.thenexttrail;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiCallException;

import app.database2.DatabaseHelper;
import app.listeners.AppUtils;
import app.listeners.CancelDialogClickListener;
import app.listeners.PreferenceStore;
import app.listeners.SupportEmailClickListener;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import androidx.core.content.ContextCompat;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import errors.StatusErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import l3.o_2;

import signin.SignInResult;

import signinimpl.SignInHelper;
import signinimpl.SignInStore;

import tasks.TaskFactory;
import tasks.TaskImpl;

public class LoginActivity extends AppCompatActivity {
    public static final int defaultIndex = 0;
    /**
     * Built in onCreate from the rebuilt options. The button's click handler reads its context,
     * its mode and its options.
     */
    public e3.a_2 googleSignInClient;
    public PreferenceStore prefs;
    /**
     * Holds the same object as this; set in onCreate.
     */
    public LoginActivity activity;
    /**
     * Only a result code of RESULT_OK is processed. Any other result code leaves the screen unchanged.
     */
    public androidx.activity.result.ActivityResultLauncher signInLauncher = (registerForActivityResult(new StartActivityForResult(), new  androidx.activity.result.ActivityResultCallback() {
        @Override
        public final void onActivityResult(Object obj) {
            // A missing result intent, or one without an account, gives a SignInResult with no
            // account. The status from the intent is kept when there is one; otherwise Status.r is
            // used.
            androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;

            if (result.getResultCode() == RESULT_OK) {
                Intent intent = result.getData();
                SignInResult signInResultFromIntent;
                if (intent == null) {
                    signInResultFromIntent = new SignInResult(null, Status.r);
                } else {
                    Status status = intent.getParcelableExtra("googleSignInStatus");
                    GoogleSignInAccount googleSignInAccount = intent.getParcelableExtra("googleSignInAccount");

                    if (googleSignInAccount == null) {
                        if (status == null) {
                            status = Status.r;
                        }
                        signInResultFromIntent = new SignInResult(null, status);
                    } else {
                        signInResultFromIntent = new SignInResult(googleSignInAccount, Status.p);
                    }
                }
                GoogleSignInAccount resultAccount = signInResultFromIntent.account;
                Status resultStatus = signInResultFromIntent.status;
                TaskImpl task;
                // Success requires an account and a status whose l is at most 0. Anything else is
                // turned by StatusErrors into an ApiCallException that is stored in the task. The
                // catch below sends such failures to updateUI(null).
                if (resultStatus.l <= 0 && resultAccount != null) {
                    task = TaskFactory.forResult(resultAccount);
                } else {
                    ApiCallException e2 = StatusErrors.toException(resultStatus);
                    task = new TaskImpl();
                    task.setException(e2);
                }

                LoginActivity loginActivity = LoginActivity.this;
                if(AppUtils.debugEnabled) {
                    Log.d("TNT/LoginActivity", "handleSignInResult");
                }
                try {
                    loginActivity.updateUI((GoogleSignInAccount) task.getResult(ApiCallException.class));
                } catch (ApiCallException e2) {
                    if(AppUtils.debugEnabled) {
                        Log.d("TNT/LoginActivity", "signInResult:failed code= " + e2.status.l + e2.getMessage());
                    }
                    e2.printStackTrace();
                    loginActivity.updateUI(null);
                }
            }
        }
    }));
    /**
     * Opened in onCreate under the name stored in the dbName preference.
     */
    public DatabaseHelper userDatabase;

    public LoginActivity() {
    }

    /**
     * With an account, it stores the uuid, shows the toast and sets logged-in only when no uuid
     * was saved before, so a returning user goes straight back. In either case the activity then
     * leaves through onBackPressed and finish. With null, it shows a failure toast and a dialog
     * with cancel and email actions.
     */
    public final void updateUI(GoogleSignInAccount googleSignInAccount) {
        if(AppUtils.debugEnabled) {
            Log.d("TNT/LoginActivity", "updateUI");
        }
        if (googleSignInAccount != null) {
            if (prefs.getString("uuid").isEmpty()) {
                prefs.putString("uuid", googleSignInAccount.l);
                // For either of these two IDs, adminEnvironment is set to Dev and the process
                // exits at once, so the toast and setLoggedIn below never run for them.
                if (prefs.getString("uuid").equals("100000000000000000001") || prefs.getString("uuid").equals("100000000000000000002")) {
                    prefs.putString("adminEnvironment", "Dev");
                    finishAffinity();
                    System.exit(0);
                }
                Toast.makeText(this, "You signed in successfully.", Toast.LENGTH_LONG).show();
                userDatabase.setLoggedIn(true);
            }
            onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "You signed in unsuccessfully.", Toast.LENGTH_LONG).show();
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Unsuccessful Google Sign In")
                    .setMessage("Please email support for assistance.")
                    .setNegativeButton(R.string.cancel, new CancelDialogClickListener())
                    .setPositiveButton(R.string.email, new SupportEmailClickListener(this))
                    .show();

            // The buttons are fetched only after show(), because an AlertDialog creates its
            // buttons when it is shown.
            TextView textView = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            textView.setTextColor(ContextCompat.getColor(this, R.color.light_blue));

            textView = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            textView.setTextColor(ContextCompat.getColor(this, R.color.light_blue));
        }
    }

    /**
     * Opens prefs and the database, then copies GoogleSignInOptions.v field by field into a new
     * options object with an adjusted scope set, and builds the sign-in client from it. The click
     * handler depends on googleSignInClient being set here.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity=this;
        prefs = new PreferenceStore(this);

        userDatabase = DatabaseHelper.getInstance(activity, prefs.getString("dbName"));
        if(AppUtils.debugEnabled) {
            Log.d("TNT/LoginActivity", "onCreate");
        }
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        GoogleSignInOptions gso = GoogleSignInOptions.v;
        o_2.i(gso);
        HashSet hashSet = new HashSet(gso.l);
        boolean serverAuthRequested = gso.o;
        boolean forceCodeForRefresh = gso.p;
        boolean idTokenRequested = gso.n;
        String serverClientId = gso.q;
        Account account = gso.m;
        String hostedDomain = gso.r;
        HashMap extensions = GoogleSignInOptions.w(gso.s);
        String sessionId = gso.t;

        // The set always gains GoogleSignInOptions.w, and y is removed whenever z is present.
        // Since the set cannot be empty after adding w, x is added whenever an ID token is
        // requested.
        hashSet.add(GoogleSignInOptions.w);

        if (hashSet.contains(GoogleSignInOptions.z)) {
            Scope scope = GoogleSignInOptions.y;
            if (hashSet.contains(scope)) {
                hashSet.remove(scope);
            }
        }
        if (idTokenRequested && (account == null || !hashSet.isEmpty())) {
            hashSet.add(GoogleSignInOptions.x);
        }
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(hashSet), account, idTokenRequested, serverAuthRequested, forceCodeForRefresh, serverClientId, hostedDomain, extensions, sessionId);
        googleSignInClient = new e3.a_2(this, signInOptions);


        SignInButton signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(0);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity loginActivity = LoginActivity.this;
                if(AppUtils.debugEnabled) {
                    Log.d("TNT/LoginActivity", "signIn");
                }
                e3.a_2 client = loginActivity.googleSignInClient;
                Context applicationContext = client.a;
                // The mode comes from client.d(). A value of 0 throws a NullPointerException
                // through throw null. A value of 3 (index 2) uses the APPAUTH_SIGN_IN action, 4
                // (index 3) uses the plain intent, and any other value uses the NO_IMPL action.
                // For example, d() returning 1 gives index 0 and the NO_IMPL intent.
                int signInMode = client.d();
                int modeIndex = signInMode - 1;
                if (signInMode == 0) {
                    throw null;
                }
                Intent signInIntent;
                if (modeIndex != 2) {
                    if (modeIndex != 3) {
                        GoogleSignInOptions options = client.d;
                        SignInHelper.logger.debug("getNoImplementationSignInIntent()");
                        signInIntent = SignInHelper.createSignInIntent(applicationContext, options);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        signInIntent = SignInHelper.createSignInIntent(applicationContext, client.d);
                    }
                } else {
                    GoogleSignInOptions options = client.d;
                    SignInHelper.logger.debug("getFallbackSignInIntent()");
                    signInIntent = SignInHelper.createSignInIntent(applicationContext, options);
                    signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                // The result arrives in signInLauncher's callback.
                loginActivity.signInLauncher.launch(signInIntent);

            }
        });
    }

    @Override
    public final void onDestroy() {
        if(AppUtils.debugEnabled) {
            Log.d("TNT/LoginActivity", "onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if(AppUtils.debugEnabled) {
            Log.d("TNT/LoginActivity", "onPause");
        }
        super.onPause();
    }

    /**
     * Reads the cached account while holding the store's lock. A non-null account goes through
     * updateUI, which finishes this activity, so a user who is already signed in never sees the
     * button.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if(AppUtils.debugEnabled) {
            Log.d("TNT/LoginActivity", "onStart");
        }
        SignInStore store = SignInStore.getInstance(this);
        GoogleSignInAccount signedInAccount;
        synchronized (store) {
            signedInAccount = store.account;
        }
        if (signedInAccount != null) {
            updateUI(signedInAccount);
        }

    }
}
