/*
 * Lets a club assign invited users, either free users or JR admins, against the quotas carried by
 * the Club passed in the launching Intent. The Add button validates the form and checks the quota.
 * On the insert path, inviteUser adds a display row, raises the used count, stores a new model in
 * clubUsers and drafts an SMS with the invite code once another thread has filled it in. When the
 * button's hint is not "Add", the same button instead copies the form into the model at
 * selectedIndex and hands it to a TaskRunnable thread. The rowViews and clubUsers lists grow in
 * step, one entry per invite, and Clear empties both.
 */
package com.galmenia.thenexttrail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.DispatchRunnable;
import app.listeners.AppUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.panel.DeferredTask;
import androidx.appcompat.app.AppCompatActivity;
import app.panel.TaskRunnable;

import app.listeners.CancelClickListener;
import app.listeners.CancelDialogButtonListener;
import app.listeners.ContactSupportEmailListener;
import app.listeners.PreferenceStore;
import app.listeners.TagClickListener;

import app.database2.DatabaseHelper;

import app.model.Club;
import app.model.ClubsAuthorizedModel;

import app.network.NetworkQuery;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class AdminJRAssignActivity extends AppCompatActivity {
	public TextView freeUserTitle;
	public TextView jrAdminTitle;
	public TextInputLayout adminsUsedLayout;
	public TextInputEditText adminsUsed;
	public TextInputEditText usersUsed;
	public NetworkQuery helper;
	public LinearLayout clubUsersLayout;
	/**
	 * One model per invited row, in the same order as rowViews, so a row's index selects its
	 * model.
	 */
	public ArrayList<ClubsAuthorizedModel> clubUsers = new ArrayList<>();
	public TextView clearButton;
	public TextView addButton;
	public TextInputLayout nameLayout;
	public TextInputLayout phoneLayout;
	public LinearLayout revokeLayout;
	public CheckBox revokeCheckBox;
	public TextInputEditText nameInput;
	public TextInputEditText phoneInput;
	public TextInputEditText emailInput;
	public LinearLayout freeUserLayout;
	public LinearLayout eventListingLayout;
	public LinearLayout clubAdminLayout;
	public LinearLayout manageAdvertisersLayout;
	public LinearLayout editUploadTrailsLayout;
	public LinearLayout openCloseTrailsLayout;
	public LinearLayout jrAdminRequestLayout;
	public CheckBox freeUserCheckBox;
	public CheckBox eventListingCheckBox;
	public CheckBox clubAdminCheckBox;
	public CheckBox manageAdvertisersCheckBox;
	public CheckBox editUploadTrailsCheckBox;
	public CheckBox openCloseTrailsCheckBox;
	public PreferenceStore prefs;
	public DatabaseHelper database;
	/**
	 * Index into clubUsers used when the add button is in edit mode; it starts at 0.
	 */
	public int selectedIndex;
	/**
	 * Rows added below the first child of clubUsersLayout; Clear relies on them being children 1
	 * through size().
	 */
	public ArrayList<LinearLayout> rowViews;
	/**
	 * Same object as this, kept so anonymous listeners and the static helpers can reach the
	 * activity.
	 */
	public AdminJRAssignActivity activity;
	public Club club;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		setContentView(R.layout.activity_assign);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Intent intent = getIntent();
		// The typed getSerializableExtra overload exists only from API 33, so older releases use
		// the untyped one and a cast. The code below reads club fields straight away, so the
		// Intent must carry a Club under "Club".
		club = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? intent.getSerializableExtra("Club", Club.class) : (Club) intent.getSerializableExtra("Club");
		
		prefs = new PreferenceStore(this);
		// The database name comes from preferences, so it must have been stored before this screen
		// opens.
		database = DatabaseHelper.getInstance(activity, prefs.getString("dbName"));
		
		adminsUsedLayout = findViewById(R.id.assign_admins_used_layout);
		adminsUsed = findViewById(R.id.assign_admins_used);
		usersUsed = findViewById(R.id.assign_users_used);
		clubUsersLayout = findViewById(R.id.assign_club_users_layout);
		clearButton = findViewById(R.id.assign_clear);
		addButton = findViewById(R.id.assign_add);
		nameLayout = findViewById(R.id.assign_name_layout);
		phoneLayout = findViewById(R.id.assign_phone_layout);
		revokeLayout = findViewById(R.id.assign_revoke_layout);
		revokeCheckBox = findViewById(R.id.assign_revoke_checkbox);
		nameInput = findViewById(R.id.assign_name);
		phoneInput = findViewById(R.id.assign_phone);
		emailInput = findViewById(R.id.assign_email);
		freeUserTitle = findViewById(R.id.assign_free_user_title);
		jrAdminTitle = findViewById(R.id.assign_jr_admin_title);
		freeUserLayout = findViewById(R.id.assign_free_user_layout);
		eventListingLayout = findViewById(R.id.assign_event_listing_layout);
		clubAdminLayout = findViewById(R.id.assign_club_admin_layout);
		manageAdvertisersLayout = findViewById(R.id.assign_manage_advertisers_layout);
		// The advertisers option is hidden, but its checkbox is still read when adding and
		// editing, so it stays in the quota and role checks.
		manageAdvertisersLayout.setVisibility(View.GONE);
		editUploadTrailsLayout = findViewById(R.id.assign_edit_upload_trails_layout);
		openCloseTrailsLayout = findViewById(R.id.assign_open_close_trails_layout);
		freeUserCheckBox = findViewById(R.id.assign_free_user);
		eventListingCheckBox = findViewById(R.id.assign_event_listing);
		jrAdminRequestLayout = findViewById(R.id.assign_jr_admin_request_layout);
		clubAdminCheckBox = findViewById(R.id.assign_club_admin);
		manageAdvertisersCheckBox = findViewById(R.id.assign_manage_advertisers);
		editUploadTrailsCheckBox = findViewById(R.id.assign_edit_upload_trails);
		openCloseTrailsCheckBox = findViewById(R.id.assign_open_close_trails);
		helper = new NetworkQuery(this);
		
		// A club with no JR admin allowance (zero or less) sees neither the admin counter nor the
		// request section. Otherwise the counter reads used/allowed, so 2 used of 5 shows "2/5".
		// The free user counter is shown either way.
		if (club.allowedJradmins > 0) {
			adminsUsed.setText(club.usedJradmins + "/" + club.allowedJradmins);
		} else {
			adminsUsedLayout.setVisibility(View.GONE);
			jrAdminRequestLayout.setVisibility(View.GONE);
		}
		usersUsed.setText(club.usedFreeusers + "/" + club.allowedFreeusers);
		
		// Both are set before the background task starts, since the task receives this activity.
		rowViews = new ArrayList<>();
		selectedIndex = 0;
		
		// DeferredTask runs on its own thread, so onCreate does not wait for it.
		DeferredTask task = new DeferredTask(8, this);
		Thread thread = new Thread(task);
		thread.start();
		
		// Each option row opens a plain OK dialog that explains it, with the text taken from
		// string resources.
		setInfoClick(freeUserLayout, "Free User", getString(R.string.admin_signup_free_user));
		setInfoClick(eventListingLayout, "Create Events", getString(R.string.admin_signup_create_events));
		setInfoClick(clubAdminLayout, "Club Admin", getString(R.string.admin_dialog_club_admin));
		setInfoClick(manageAdvertisersLayout, "Manage Advertisers", getString(R.string.admin_signup_manage_advertisers));
		setInfoClick(editUploadTrailsLayout, "Edit/Upload Trails", getString(R.string.admin_signup_edit_upload_trails));
		setInfoClick(openCloseTrailsLayout, "Open/Close Trails", getString(R.string.admin_signup_open_close_trails));
	
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Child 0 of the layout is kept and one child per tracked row is removed, so three
				// rows remove children 1, 2 and 3. removeViewsInLayout does not request a layout
				// pass by itself, hence the next call.
				clubUsersLayout.removeViewsInLayout(1, rowViews.size());
				clubUsersLayout.requestLayout();
				rowViews.clear();
				clubUsers.clear();
				// The hint doubles as the mode flag read by the add button, so resetting it to
				// "Add" leaves edit mode.
				addButton.setHint("Add");
				revokeLayout.setVisibility(View.GONE);
				nameInput.setText("");
				phoneInput.setText("");
				emailInput.setText("");
				// Used counts are zeroed here on the device only; nothing in this listener is sent
				// elsewhere.
				club.usedJradmins = 0;
				club.usedFreeusers = 0;
				adminsUsed.setText(club.usedJradmins + "/" + club.allowedJradmins);
				usersUsed.setText(club.usedFreeusers + "/" + club.allowedFreeusers);
			}
		});
		
        addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
        		// Trimming makes whitespace-only input count as empty.
        		boolean nameEmpty = nameInput.getText().toString().trim().length() == 0;
        		boolean phoneEmpty = phoneInput.getText().toString().trim().length() == 0;
        		// At least one role box must be ticked, unless the stored "club_admin" preference
        		// is true, which passes this check on its own.
        		boolean requiredFilled = clubAdminCheckBox.isChecked() ||
        				editUploadTrailsCheckBox.isChecked() ||
        				openCloseTrailsCheckBox.isChecked() ||
        				manageAdvertisersCheckBox.isChecked() ||
        				prefs.getBoolean("club_admin") ||
        				freeUserCheckBox.isChecked() ||
        				eventListingCheckBox.isChecked();
        		if (!nameEmpty &&
        			!phoneEmpty &&
        			requiredFilled) {
					// A hint of "Add" means a new invite; any other hint means the form edits the
					// entry at selectedIndex.
					if (addButton.getHint().toString().equals("Add")) {
	        			int jadmins = club.usedJradmins;
	        			int free = club.usedFreeusers;
	        			// Any of the four admin-type boxes makes this a JR admin. These are the
	        			// same four boxes getRoleLabel checks, so the quota tested here matches
	        			// the counter inviteUser later raises. Example: with 2 of 2 JR admins
	        			// used, 2 + 1 > 2 shows the dialog, and the early return leaves the form
	        			// filled in.
	        			if (clubAdminCheckBox.isChecked() || manageAdvertisersCheckBox.isChecked() || editUploadTrailsCheckBox.isChecked() || openCloseTrailsCheckBox.isChecked()) {
	        				if (jadmins + 1 > club.allowedJradmins) {
	        					showConfirmDialog(activity, "Exceeded Allowed JR Admins",
	        						"You have already used up the number of free JR admins that can be assigned.  " +
	        								"If you need this limit increased please email support.");
	        					return;
	        				}
	        			} else {
	        				if (free + 1 > club.allowedFreeusers) {
	        					showConfirmDialog(activity, "Exceeded Allowed Free Users",
		        					"You have already used up the number of free users that can be assigned.  " +
		        							"If you need this limit increased please email support.");
	        					return;
	        				}
	        			}
	        			// An interrupt is only logged; the form is still cleared afterwards.
	        			try {
	        				// The SMS with the invite code follows once the code has been filled in.
	        				inviteUser(activity);
	        			} catch (InterruptedException e) {
	        				e.printStackTrace();
	        			}
	        		} else {
		        		// Editing reuses the model object already in clubUsers, so the list sees
		        		// the new values. Used counts and the row's cells are not changed on this
		        		// path.
		        		ClubsAuthorizedModel model = clubUsers.get(selectedIndex);
		        		model.createUuid = model.createUuid;
		        		model.claimedUuid = model.claimedUuid;
		        		model.clubRow = model.clubRow;
		        		model.typeClub = "Club";
		        		model.name = nameInput.getText().toString().trim();
		        		model.phone = phoneInput.getText().toString().trim();
		        		model.email = emailInput.getText().toString().trim();
		        		model.freeUser = freeUserCheckBox.isChecked() ? 1 : 0;
		        		model.createEvents = eventListingCheckBox.isChecked() ? 1 : 0;
		        		model.manageAdvertisers = manageAdvertisersCheckBox.isChecked() ? 1 : 0;
		        		model.editTrails = editUploadTrailsCheckBox.isChecked() ? 1 : 0;
		        		model.clubAdmin = clubAdminCheckBox.isChecked() ? 1 : 0;
		        		model.openClosed = openCloseTrailsCheckBox.isChecked() ? 1 : 0;
		        		model.randomCode = model.randomCode;
		        		model.revoked = revokeCheckBox.isChecked() ? 1 : 0;
		        		// TaskRunnable gets the edited model on its own thread; the form clears
		        		// right away without waiting for it.
		        		TaskRunnable task = new TaskRunnable(activity, 5, model);
		        		Thread thread = new Thread(task);
		        		thread.start();
	        		}
	    			// The text fields are cleared on both paths, but the checkboxes keep their
	    			// state for the next entry.
	    			nameInput.setText("");
	    			phoneInput.setText("");
	    			emailInput.setText("");
        		} else {
        			// The name and phone hints and both role titles turn red to mark the required
        			// fields.
        			showMessage(AdminJRAssignActivity.this, "Required Fields", "Fields in red are required");
        			ColorStateList list =
        				ColorStateList.valueOf(
        					getResources().getColor(R.color.red, getTheme()));
        			nameLayout.setDefaultHintTextColor(list);
        			phoneLayout.setDefaultHintTextColor(list);
        			freeUserTitle.setTextColor(list);
        			jrAdminTitle.setTextColor(list);
        		}
        	}
        });
	
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate finishes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Only the value 1 counts as set, so 2 or -1 return false; the activity argument is not used.
	 */
	static public boolean isFlagSet(AdminJRAssignActivity activity, int value) {
		return value == 1;
	}
	
	/**
	 * The dialog uses the activity field, so this must be called after onCreate has set it.
	 */
	public final void setInfoClick(LinearLayout layout, final String title, final String message) {
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showMessage(activity, title, message);
			}
		});
	}
	
	/**
	 * Width 0 with weight 1, inside a row whose weightSum is 3, gives three equal columns for
	 * role, name and status.
	 */
	public final TextView createCell(String value) {
		TextView cell = new TextView(this);
		cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		cell.setText(value);
		cell.setTypeface(null, Typeface.BOLD);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return cell;
	}

	/**
	 * Returns "JR" when any of the four admin-type boxes is ticked or status is 1, otherwise
	 * "Free". inviteUser passes 0, so only the boxes decide there.
	 */
	public final String getRoleLabel(int status) {
    	String role = "Free";
    	if (clubAdminCheckBox.isChecked() ||
    		manageAdvertisersCheckBox.isChecked() ||
    		editUploadTrailsCheckBox.isChecked() ||
    		status == 1 ||
    		openCloseTrailsCheckBox.isChecked()) {
    		role = "JR";
    	}
    	return role;
	}
	
    /**
     * Any label other than "Free" counts as a JR admin. It does not check the limits; the add
     * button does that first.
     */
    public final void updateUsedCount(String role) {
       	if (role.equals("Free")) {
        	club.usedFreeusers += 1;
        	usersUsed.setText(club.usedFreeusers + "/" + club.allowedFreeusers);
     	} else {
        	club.usedJradmins += 1;
        	adminsUsed.setText(club.usedJradmins + "/" + club.allowedJradmins);
     	}
    }
    /**
     * Must run on the UI thread because it adds views. It returns at once; the text with the code
     * is drafted once the dispatch thread has counted the latch down.
     */
    static public void inviteUser(AdminJRAssignActivity activity) throws InterruptedException {
    	LinearLayout row = new LinearLayout(activity);
    	row.setOrientation(LinearLayout.HORIZONTAL);
    	row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	row.setWeightSum(3);
    	row.setPadding(10, 10, 10, 10);
    	// The role is read from the checkboxes now, while the form still holds this entry.
    	String role = activity.getRoleLabel(0);
		row.addView(activity.createCell(role));
    	row.addView(activity.createCell(activity.nameInput.getText().toString().trim()));
    	row.addView(activity.createCell("Pending"));
    	// The tag is the row's index, taken before the add, so the first row gets 0. Because
    	// rowViews and clubUsers are each appended once per call, the tag also indexes the
    	// matching model.
    	row.setTag(activity.rowViews.size());
    	activity.clubUsersLayout.addView(row);
    	activity.clubUsersLayout.requestLayout();
    	// The count goes up as soon as the row is shown, before the code is filled in.
    	activity.updateUsedCount(role);
    	activity.rowViews.add(row);
		row.setOnClickListener(new TagClickListener(activity));
    	// The new entry starts with an empty claimedUuid and randomCode and is not revoked; the
    	// creator and club row come from the Club passed in.
    	ClubsAuthorizedModel model = new ClubsAuthorizedModel();
    	model.createUuid = activity.club.uuid;
    	model.claimedUuid = "";
    	model.clubRow = activity.club.row;
    	model.typeClub = "Club";
    	model.name = activity.nameInput.getText().toString().trim();
    	model.phone = activity.phoneInput.getText().toString().trim();
    	model.email = activity.emailInput.getText().toString().trim();
    	model.freeUser = activity.freeUserCheckBox.isChecked() ? 1 : 0;
    	model.createEvents = activity.eventListingCheckBox.isChecked() ? 1 : 0;
    	model.manageAdvertisers = activity.manageAdvertisersCheckBox.isChecked() ? 1 : 0;
    	model.editTrails = activity.editUploadTrailsCheckBox.isChecked() ? 1 : 0;
    	model.clubAdmin = activity.clubAdminCheckBox.isChecked() ? 1 : 0;
    	model.openClosed = activity.openCloseTrailsCheckBox.isChecked() ? 1 : 0;
    	model.randomCode = "";
    	model.revoked = 0;
    	activity.clubUsers.add(model);
		// Another thread waits until the background task has filled in the invite code, then the
		// text is drafted on the UI thread.
		CountDownLatch latch = new CountDownLatch(1);
		// The model passed here is the same object the lambda below reads, so the code written
		// into it is what the SMS shows.
		Thread sendCode = new Thread(new DispatchRunnable(activity, model, latch, 1));
		sendCode.start();
    	// The untrimmed text goes into the smsto URI, unlike the trimmed model.phone. It is read
    	// now, as the form is cleared when this returns.
    	String phone = activity.phoneInput.getText().toString();
		// Only the model and the phone read above are captured; the form fields may already be
		// cleared when this runs.
		AppUtils.runOnUiThreadAfter(activity, latch, () -> {
			String code = model.randomCode;
			// The message names the club's contact and the club, and ends with the invite code.
			String sms = "Welcome to The Next Trail.\n" +
				activity.club.contactName + " from " + activity.club.clubName +
				" has indicated you should get free use of The Next Trail app.\n" +
				"Please follow these instructions:\n\n" +
				"Install the app from your app store\n" +
				"Open the app\n" +
				"Click on hamburger upper left\n" +
				"Go to about and enter the code in the space provided\n\n" +
				"Here is your code: " + code;
			// ACTION_SENDTO with an smsto: URI and the sms_body extra opens a messaging app with
			// the draft filled in; the user still has to send it.
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setData(Uri.parse("smsto:" + phone));
			sendIntent.putExtra("sms_body", sms);
			activity.startActivity(sendIntent);
		});
    }
	
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    static public void showMessage(AdminJRAssignActivity activity, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new CancelDialogButtonListener())
                .show();
        // getButton returns a button only after show(), so the colour is applied afterwards.
        Button okay = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        int color = ContextCompat.getColor(activity, R.color.light_blue);
        okay.setTextColor(color);
    }

    /**
     * Used when a quota is exceeded; it offers Cancel or Email, and the Email listener receives
     * the activity and the dialog title.
     */
    static public void showConfirmDialog(AdminJRAssignActivity activity, String title, String message) {
        AlertDialog confirmDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new CancelClickListener())
                .setPositiveButton(R.string.email, new ContactSupportEmailListener(activity, title))
                .show();
        Button eMail = confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        int color = ContextCompat.getColor(activity, R.color.light_blue);
        eMail.setTextColor(color);
        Button cancel = confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setTextColor(color);
    }
}
