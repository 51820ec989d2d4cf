package signinimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/** Stand-in for Google Sign-In's sign-in screen: no sign-in service here, so it returns at once with no account and status 12501 (sign-in cancelled). */
public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("googleSignInStatus", new Status(12501, "No sign-in service")));
        finish();
    }
}
