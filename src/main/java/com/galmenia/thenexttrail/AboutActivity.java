/*
 * Shows the user's id, app version and subscription status, shows an extra handbook field to club
 * admins, sends typed messages on a background thread and opens the subscription screen. onCreate
 * binds the views, reads the PreferenceStore and the database helper, and takes an optional
 * Location extra. onResume and updateSubscriptionText rebuild the status text from preference
 * flags and dates read from the database. The "subscriptionScreen" preference is shared across
 * lifecycle calls: it is cleared in onCreate and onDestroy, set just before the subscription
 * screen starts, and checked and cleared in onResume. onPause releases the database helper.
 */
package com.galmenia.thenexttrail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import app.listeners.AppUtils;
import app.listeners.ClickActionListener;
import app.listeners.PreferenceStore;

import app.database2.DatabaseHelper;

import app.network.NetworkQuery;

import app.fragment.strict.TaskRunnable;

import androidx.core.content.ContextCompat;

import java.util.Objects;

public class AboutActivity extends AppCompatActivity {
    /**
     * Passed to the ClickActionListener on the admin handbook field.
     */
    public static final int DEFAULT_FLAG = 0;
    public PreferenceStore prefs;
    public DatabaseHelper db;
    public TextInputLayout adminHintLayout;
    public TextInputLayout adminHandbookLayout;
    public TextInputLayout messageLayout;
    public TextInputEditText messageField;
    public TextInputEditText subscribeField;
    public NetworkQuery userHelper;
    /**
     * Comes from the "Location" intent extra and may be null; the subscribe click handler replaces
     * a null with a fixed fallback.
     */
    public Location location;
    public String uuid;

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id is the up arrow enabled in onCreate, so pressing it closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.debugEnabled) Log.d("TNT/AboutActivity", "onCreate");
        prefs = new PreferenceStore(this);
        // Cleared before anything else so that a value left over from an earlier run cannot
        // trigger the update in onResume, which runs right after onCreate.
        prefs.putBoolean("subscriptionScreen", false);

        setContentView(R.layout.activity_about);
        db = DatabaseHelper.getInstance(this, prefs.getString("dbName"));

        TextInputEditText userField = findViewById(R.id.user_id);
        TextInputEditText versionField = findViewById(R.id.app_version);
        subscribeField = findViewById(R.id.about_subscribe);
        adminHandbookLayout = findViewById(R.id.about_admin_handbook_layout);
        TextInputEditText adminHandbookField = findViewById(R.id.about_admin_handbook);
        adminHintLayout = findViewById(R.id.about_admin_hint_layout);
        TextInputEditText adminHintField = findViewById(R.id.about_admin_hint);
        messageLayout = findViewById(R.id.about_text_message_layout);
        messageField = findViewById(R.id.about_text_message);
        TextInputEditText messageButton = findViewById(R.id.about_text_submit);

        // Throws NullPointerException if there is no action bar.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);

        userHelper = new NetworkQuery(this);
        uuid = prefs.getString("uuid");
        Intent packageIntent = getIntent();
        @SuppressLint("InlinedApi") Location extraLocation;
        // On API 33 and later the typed overload is used; older versions fall back to the untyped
        // one. Either returns null when the extra is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extraLocation = packageIntent.getParcelableExtra("Location", Location.class);
        } else {
            extraLocation = packageIntent.getParcelableExtra("Location");
        }
        this.location = extraLocation;

        userField.setText(uuid);
        versionField.setText(prefs.getString("appversion"));
        adminHintField.setHint(getString(R.string.aboutAdminCode));
        // Gives the admin hint the same colour as the message layout's prefix text.
        adminHintField.setHintTextColor(messageLayout.getPrefixTextColor());

        updateAdminVisibility();
        // Only non-free users get a click action; free users see the no-subscription-needed text
        // from updateSubscriptionText instead.
        if (!prefs.getBoolean("free_user")) {
            subscribeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent subscriptionIntent;
                    // Sets fixed coordinates so the extra sent to SubscriptionActivity is never
                    // null. The fallback is stored in the field, so later clicks reuse it.
                    if (location == null) {
                        location = new Location("gps");
                        location.setLatitude(44.583198);
                        location.setLongitude(-88.235576);
                    }

                    // Set before the new screen starts so onResume can tell, on return, that the
                    // user came back from it.
                    prefs.putBoolean("subscriptionScreen", true);
                    subscriptionIntent = new Intent(AboutActivity.this, SubscriptionActivity.class);
                    subscriptionIntent.putExtra("Location", location);
                    startActivity(subscriptionIntent);
                }
            });
        }
        updateSubscriptionText();

        adminHandbookField.setOnClickListener(new ClickActionListener(DEFAULT_FLAG, this));
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text, which may be empty, goes to a TaskRunnable together with this
                // activity and 3. It runs on a new thread, so the click handler returns at once.
                String message = messageField.getText().toString().trim();

                Thread thread = new Thread(new TaskRunnable(
                        AboutActivity.this,
                        3,
                        message
                ));
                thread.start();
            }
        });
    }

    @Override
    public final void onResume() {
        if (AppUtils.debugEnabled) Log.d("TNT/AboutActivity", "onResume");
        super.onResume();

        updateAdminVisibility();
        // Runs only after a return from the subscription screen with "sub" true. The flag is
        // cleared first so that updateSubscriptionState(false) runs once per visit.
        if (prefs.getBoolean("subscriptionScreen")
                && prefs.getBoolean("sub")) {
            prefs.putBoolean("subscriptionScreen", false);
            db.updateSubscriptionState(false);
        }
        updateSubscriptionText();
    }

    @Override
    public final void onDestroy() {
        if (AppUtils.debugEnabled) Log.d("TNT/AboutActivity", "onDestroy");
        // Cleared so the flag does not carry over to a later instance of this screen.
        prefs.putBoolean("subscriptionScreen", false);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (AppUtils.debugEnabled) Log.d("TNT/AboutActivity", "onPause");
        db.release();
        super.onPause();
    }

    /**
     * The hint and message layouts are always shown. The handbook layout shows only when
     * "club_admin" is true; otherwise GONE takes it out of the layout.
     */
    public final void updateAdminVisibility() {
        adminHintLayout.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);

        boolean isAdmin = prefs.getBoolean("club_admin");
        if (isAdmin) {
            adminHandbookLayout.setVisibility(View.VISIBLE);
        } else {
            adminHandbookLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order and the first match wins. For example, with free_user false, inTrial
     * false and sub_exp empty, the trial-ended text appears even if "sub" is true, because that
     * branch comes before the "sub" check.
     */
    public final void updateSubscriptionText() {
        if (prefs.getBoolean("free_user")) {
            subscribeField.setHint(R.string.FreeUserNoSubscriptionNeeded);
            subscribeField.setText(R.string.FreeUserNoSubscriptionNeeded);
        } else if (prefs.getBoolean("inTrial")) {
            subscribeField.setHint("Free Trial Status");
            subscribeField.setText(
                    getString(R.string.yourfreetrialendson) + db.getTrialEndDate()
                            + getString(R.string.Clickheretosubscribeatanytime)
            );
        } else if (prefs.getString("sub_exp").isEmpty()) {
            subscribeField.setText(
                    getString(R.string.yourfreetrialended) + db.getTrialEndDate()
                            + getString(R.string.Clickheretosubscribeatanytime)
            );
        } else if (prefs.getBoolean("sub")) {
            subscribeField.setText(
                    getString(R.string.subscriptionwillrenew) + db.getSubscriptionEndDate()
            );
        } else {
            subscribeField.setText(
                    getString(R.string.YourSubscriptionExpiredOn) + db.getSubscriptionEndDate()
                            + getString(R.string.Clickheretosubscribeatanytime)
            );
        }
    }

    /**
     * The email button builds a body holding the stored UUID followed by a <br> tag, parsed as
     * legacy-mode HTML. It sends it as both the plain and the HTML text of an ACTION_SENDTO mailto
     * intent whose subject and chooser title are the dialog title.
     */
    public final void showContactDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new CancelClickListener())
                .setPositiveButton(R.string.email, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Spanned body = Html.fromHtml(
                                androidx.activity.f_2.e("UUID: ").append(prefs.getString("uuid"))
                                        .append("<br>").toString(),
                                Html.FROM_HTML_MODE_LEGACY);
                        Intent email = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:support@mail.example"));
                        email.putExtra(Intent.EXTRA_SUBJECT, title);
                        email.putExtra(Intent.EXTRA_TEXT, body);
                        email.putExtra(Intent.EXTRA_HTML_TEXT, body);
                        startActivity(Intent.createChooser(email, title));
                    }
                }).show();

        // Buttons are coloured only after show(), because AlertDialog.getButton returns null until
        // the dialog has been created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(this, R.color.light_blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(this, R.color.light_blue));
    }
}
