/*
 * Shows subscription status and plan buttons, and receives the BillingListener callbacks. onCreate
 * stores an "inSubActivity" flag, creates a BillingManager with this activity, and wires the plan
 * and footer fields to listener objects indexed 0 to 2. It then fills the status line by testing
 * stored values in a fixed order: free user, trial, empty expiry, active subscription, and
 * otherwise expired. onUpdatedPurchases closes the screen once the stored "sub" flag is true, and
 * billingReady records this activity in billingReadyActivity.
 */
package com.galmenia.thenexttrail;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import billing.BillingListener;
import app.billing.BillingManager;
import app.database2.DatabaseHelper;
import app.listeners.AppUtils;
import app.listeners.PreferenceStore;
import app.listeners.SubscriptionClickListener;
import app.listeners.SubscriptionFooterListener;
import app.listeners.SubscriptionSelectListener;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class SubscriptionActivity extends AppCompatActivity implements BillingListener {
	/**
	 * Passed to listener constructors, alongside the literals 1 and 2.
	 */
	public static final int defaultIndex = 0;
	/**
	 * Read from the starting intent's "Location" extra, and null when that extra is absent.
	 */
	public Location location;
	public PreferenceStore prefs;
	/**
	 * Obtained from DatabaseHelper.getInstance. In this class it is used only to read the trial
	 * and subscription end dates shown in the status line.
	 */
	public DatabaseHelper billing;
	public BillingManager billingManager = null;
	/**
	 * Null until billingReady runs, and then set to this activity.
	 */
	public SubscriptionActivity billingReadyActivity;
	public SubscriptionActivity activity;

	@Override
	public void billingReady() {
		if (AppUtils.debugEnabled) Log.d("TNT/Subscription", "Billing billingReady");
		billingReadyActivity = this;
	}

	/**
	 * Closes this screen once the subscription is active.
	 */
	@Override
	public void onUpdatedPurchases() {

		if (AppUtils.debugEnabled) Log.d("TNT/Subscription", "Billing onUpdatedPurchases " + prefs.getBoolean("sub"));


		// The screen closes only if the stored "sub" flag is already true when this callback
		// arrives; otherwise it stays open.
		if (prefs.getBoolean("sub")) {
			if (AppUtils.debugEnabled) Log.d("TNT/Subscription", "Billing onUpdatedPurchase finish " + prefs.getBoolean("sub"));
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		prefs = new PreferenceStore(this);
		// Written to the preference store at the start of onCreate, before the layout is set and
		// before billing is set up at 302.
		prefs.putBoolean("inSubActivity", true);

	    setContentView(R.layout.activity_subscription);

		// Built with this activity, which also implements BillingListener.
		billingManager = new BillingManager(activity);

		TextInputEditText twelveDollarsYearly = findViewById(R.id.subscription_btn_yearly);
	    TextInputEditText twelveDollarsMonthly = findViewById(R.id.subscription_btn_monthly);
	    TextInputEditText admin = findViewById(R.id.subscription_admin_btn);
	    TextInputEditText about = findViewById(R.id.subscription_about_btn);
	    TextInputEditText business = findViewById(R.id.subscription_business_btn);
	    TextInputEditText terms = findViewById(R.id.subscription_terms);
	    TextInputEditText privacy = findViewById(R.id.subscription_privacy);
	    TextView subExpires = findViewById(R.id.subscription_expire_text);
	    TextView subMessage = findViewById(R.id.sub_anytime_message);


		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		admin.setOnClickListener(new SubscriptionFooterListener(this, 1));

		about.setOnClickListener(new SubscriptionSelectListener(this, 1));

		business.setOnClickListener(new SubscriptionClickListener(this, 2));

		Intent intent = getIntent();
		// On API 33 (TIRAMISU) and later, the typed getParcelableExtra overload is used. Older
		// versions fall back to the untyped overload, which is deprecated from API 33.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {location = intent.getParcelableExtra("Location",Location.class);}
		else{location = intent.getParcelableExtra("Location");}

		// The database name comes from the stored "dbName" string.
		billing = DatabaseHelper.getInstance(activity, prefs.getString("dbName"));
		terms.setOnClickListener(new SubscriptionClickListener(this, defaultIndex));
		privacy.setOnClickListener(new SubscriptionFooterListener(this, defaultIndex));

		prefs.getString("sub_exp");
		prefs.getBoolean("sub").booleanValue();
		Date mostRecentPurchaseDate = new Date();
		AppUtils.formatDateTime(mostRecentPurchaseDate);
		// The order of the branches decides the text. A free user gets the no-subscription message
		// even when "inTrial" or "sub" is set. An empty "sub_exp" is read as an ended trial before
		// "sub" is consulted, so "sub" true with an empty "sub_exp" still shows the trial-ended
		// text. The anytime message is shown for free, trial and expired states, and hidden for an
		// ended trial and an active subscription.
		if (prefs.getBoolean("free_user")) {
			subExpires.setHint(R.string.FreeUserNoSubscriptionNeeded);
			subExpires.setText(R.string.FreeUserNoSubscriptionNeeded);
			subMessage.setVisibility(View.VISIBLE);
		} else if (prefs.getBoolean("inTrial")) {
			subExpires.setHint("Free Trial Status");
			subExpires.setText(getString(R.string.yourfreetrialendson) + billing.getTrialEndDate());
			subMessage.setVisibility(View.VISIBLE);
		} else if (prefs.getString("sub_exp").isEmpty()) {
			subExpires.setHint("Free Trial Status");
			subExpires.setText(getString(R.string.yourfreetrialended) + billing.getTrialEndDate());
			subMessage.setVisibility(View.GONE);
		} else if (prefs.getBoolean("sub")) {
			subExpires.setHint("Subscription Status");
			subExpires.setText(getString(R.string.subscriptionwillrenew) + billing.getSubscriptionEndDate());
			subMessage.setVisibility(View.GONE);
		} else {
			subExpires.setHint("Subscription Status");
			subExpires.setText(getString(R.string.YourSubscriptionExpiredOn) + billing.getSubscriptionEndDate());
			subMessage.setVisibility(View.VISIBLE);
		}

		// The cost strings become hints on the two plan fields. The yearly field gets
		// SubscriptionSelectListener with index 0, and the monthly field gets
		// SubscriptionClickListener with index 1.
		String yearly = getString(R.string.subscriptionCostYearly);
		twelveDollarsYearly.setHint(yearly);
		twelveDollarsYearly.setOnClickListener(new SubscriptionSelectListener(this, defaultIndex));
		String monthly = getString(R.string.subscriptionCostMonthly);
		twelveDollarsMonthly.setHint(monthly);
		twelveDollarsMonthly.setOnClickListener(new SubscriptionClickListener(this, 1));

	}

	@Override
	public void onStart() {
		super.onStart();
		if (AppUtils.debugEnabled) Log.d("TNT/Subscription", "onStart");
	}

	@Override
	public void onResume() {
		if (AppUtils.debugEnabled) Log.d("TNT/Subscription", "onResume");
		super.onResume();
	}


	@Override
	public void onPause() {
		if (AppUtils.debugEnabled) Log.d("TNT/Subscription", "onPause");
		super.onPause();
	}

	@Override
	public void onDestroy () {
		if (AppUtils.debugEnabled) Log.d("TNT/Subscription", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		super.onPointerCaptureChanged(hasCapture);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up/home item is handled here, by closing the screen; any other item goes to the
		// superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				// This ID represents the Home or Up button.
				finish();
				return true;
			default: return super.onOptionsItemSelected(item);
		}
	}

}
