package signinimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Sign-In's sign-in screen: no sign-in service here, so it returns at once with
 * the account that SignInStore holds, or with no account and status 12501 (sign-in cancelled) when it holds none.
 */
public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = SignInStore.getInstance(this).account;
        setResult(RESULT_OK, account != null ? new Intent().putExtra("googleSignInAccount", account)
                : new Intent().putExtra("googleSignInStatus", new Status(12501, "No sign-in service")));
        finish();
    }
}
