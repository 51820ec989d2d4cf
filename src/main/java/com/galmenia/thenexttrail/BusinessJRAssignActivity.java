/*
 * Runs a screen where a business listing owner assigns free app users to the listing passed in
 * through the intent. On creation it loads the existing assignments on a background thread into
 * userList and userRows. The Add button either creates a new free user, limited to two per screen
 * instance, or updates the entry at selectedIndex, and the choice depends on the button's hint. A
 * new user gets a "Pending" row and a model entry right away. A background task then fills in the
 * code, and once a latch releases, a text message carrying that code is drafted on the main
 * thread. Clear removes all rows and models and returns the form to Add mode.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.listeners.AppUtils;
import app.listeners.FreeUserCreateTask;
import app.listeners.CancelDialogListener;
import app.listeners.PreferenceStore;
import app.listeners.SendFeedbackEmailListener;
import app.listeners.DismissMessageListener;
import app.listeners.JrAssignItemClickListener;

import app.ui.tasks.DispatchRunnable;

import app.network.NetworkQuery;

import app.database2.DatabaseHelper;

import app.model.POIModel;
import app.model.ClubsAuthorizedModel;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Fields are public so helper classes and the static methods below can read and change the form
 * and lists directly.
 */
public class BusinessJRAssignActivity extends AppCompatActivity {
    public PreferenceStore prefs;
    public NetworkQuery helper;
    public BusinessJRAssignActivity activity;
    /**
     * userRows holds the table rows added below the first child of clubUsersLayout. Each new row's
     * tag is its position in this list, and userList receives one model per added user.
     */
    public ArrayList<LinearLayout> userRows;
    public ArrayList<ClubsAuthorizedModel> userList;
    /**
     * Index into userList of the entry the update branch edits; it starts at 0.
     */
    public int selectedIndex;
    public POIModel poiModel;

    public LinearLayout clubUsersLayout;
    public TextView clearButton;
    public TextView addButton;
    public TextInputLayout nameLayout;
    public TextInputLayout phoneLayout;
    public LinearLayout revokeLayout;
    public CheckBox revokeCheckbox;
    public TextInputEditText nameInput;
    public TextInputEditText phoneInput;
    public TextInputEditText emailInput;
    /**
     * Counts Add attempts on this screen instance only, so it starts again at zero when the
     * activity is recreated.
     */
    public int freeUserCount = 0;

    /**
     * Main Screen Creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.business_assign);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // API 33 and later use the typed overload of getSerializableExtra; older versions cast the
        // untyped result.
        poiModel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getSerializableExtra("poiModel",POIModel.class) :  (POIModel)intent.getSerializableExtra("poiModel");

        this.prefs = new PreferenceStore(this);
        DatabaseHelper.getInstance(activity, prefs.getString("dbName"));

        this.clubUsersLayout = findViewById(R.id.businessAssign_club_users_layout);
        this.clearButton = findViewById(R.id.businessAssign_clear);
        this.addButton = findViewById(R.id.businessAssign_add);
        this.nameLayout = findViewById(R.id.businessAssign_name_layout);
        this.phoneLayout = findViewById(R.id.businessAssign_phone_layout);
        this.revokeLayout = findViewById(R.id.businessAssign_revoke_layout);
        this.revokeCheckbox = findViewById(R.id.businessAssign_revoke_checkbox);
        this.nameInput = findViewById(R.id.businessAssign_name);
        this.phoneInput = findViewById(R.id.businessAssign_phone);
        this.emailInput = findViewById(R.id.businessAssign_email);
        this.helper = new NetworkQuery(this);
        this.userRows = new ArrayList<LinearLayout>();
        this.selectedIndex = 0; // startup index list


        // Loads existing users off the main thread so the screen appears before the network work
        // finishes.
        Thread thread = new Thread(new app.panel.FreeUsersLoadTask(11, this));

        thread.start();

        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                clearForm(BusinessJRAssignActivity.this);
            }
        });
        this.addButton.setOnClickListener(new BusinessAssignClickListener(this));
    }

    /**
     * The Add / Modify button.
     */
    public final class BusinessAssignClickListener implements View.OnClickListener {
            public final BusinessJRAssignActivity activity;

            public BusinessAssignClickListener(BusinessJRAssignActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v){
                // Both name and phone must be non-blank after trimming; email may be empty.
                if ((nameInput.getText().toString().trim().length() == 0 || phoneInput.getText().toString().trim().length() == 0) == false) {
                    // The hint text picks the mode: "Add" creates a new user, and any other hint
                    // updates the selected entry.
                    if (addButton.getHint().toString().equals("Add")) {
                        // then add new free user
                        freeUserCount++;
                        // The counter is raised before the check, so the first and second adds
                        // pass (1 and 2) and the third gives 3 and shows the limit dialog.
                        if (freeUserCount <= 2 ) {
                            try {
                                // addFreeUser returns at once; the text with the code follows
                                // when the background task has counted the latch down.
                                addFreeUser(BusinessJRAssignActivity.this);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            ////// no more allowed free
                            AlertDialog dialog = new AlertDialog.Builder(BusinessJRAssignActivity.this)
                                .setTitle("Exceeded Allowed Free Users")
                                .setMessage("You have already used up the number of free users that can be assigned.  If you need this limit increased please email support.")
                                .setNegativeButton(R.string.cancel, new DismissMessageListener())
                                .setPositiveButton(R.string.email, new SendFeedbackEmailListener(BusinessJRAssignActivity.this))
                                .show();
                            // Buttons exist only after show(), so their colours are set after the
                            // dialog appears.
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(ContextCompat.getColor(activity, R.color.light_blue));
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTextColor(ContextCompat.getColor(activity, R.color.light_blue));
                            // Returns before the fields are cleared, so the typed name and phone
                            // stay in the form.
                            return;
                        }
                    } else {
                        // then update user
                        ClubsAuthorizedModel cam = userList.get(selectedIndex);

                        // The identity fields and the code are kept. The permission flags are
                        // reset to the free-user set (create events only), and revoked follows the
                        // checkbox.
                        cam.createUuid = cam.createUuid;
                        cam.claimedUuid = cam.claimedUuid;
                        cam.clubRow = cam.clubRow;
                        cam.typeClub = "Business";
                        cam.name = nameInput.getText().toString().trim();
                        cam.phone = phoneInput.getText().toString().trim();
                        cam.email = emailInput.getText().toString().trim();
                        cam.freeUser = 1;
                        cam.createEvents = 1;
                        cam.manageAdvertisers = 0;
                        cam.editTrails = 0;
                        cam.clubAdmin = 0;
                        cam.openClosed = 0;
                        cam.randomCode = cam.randomCode;
                        cam.revoked = (revokeCheckbox.isChecked() ? 1 : 0);
                        // The changed model is sent on a background thread with dispatch code 6.
                        Thread thread = new Thread(new DispatchRunnable(this, 6, cam));

                        thread.start();

                    }
                    // Reached after a successful add or an update, so the form is ready for the
                    // next entry.
                    nameInput.setText("");
                    phoneInput.setText("");
                    emailInput.setText("");

                } else {
                    showMessageDialog(BusinessJRAssignActivity.this, "Required Fields", "Fields in red are required");
                    // Both required fields turn red regardless of which one was missing, and
                    // nothing here sets them back.
                    ColorStateList csl = ColorStateList.valueOf(getResources().getColor(R.color.red, BusinessJRAssignActivity.this.getTheme()));
                    nameLayout.setDefaultHintTextColor(csl);
                    phoneLayout.setDefaultHintTextColor(csl);
                }
            }
    }

    /**
     * Shows a message dialog with an OK button.
     */
    public static void showMessageDialog(BusinessJRAssignActivity activity, String title, String message) {
        // The positive button can only be looked up once show() has built the dialog.
        TextView tv = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new CancelDialogListener()).show().getButton(DialogInterface.BUTTON_POSITIVE);

        tv.setTextColor(ContextCompat.getColor(activity, R.color.light_blue));
    }

    /**
     * Helper Screen add free user
     * @throws InterruptedException
     */
    public static void addFreeUser(BusinessJRAssignActivity activity) throws InterruptedException {

        // The row is built and shown right away with a "Pending" status, before the background
        // task has finished.
        LinearLayout newRow = new LinearLayout(activity);

        newRow.setOrientation(LinearLayout.HORIZONTAL);
        newRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Three cells with weight 1 each against a weight sum of 3 give three equal columns.
        newRow.setWeightSum(3.0F);
        newRow.setPadding(10,10,10,10);
        newRow.addView(activity.createCell("Free"));
        newRow.addView(activity.createCell(activity.nameInput.getText().toString().trim()));
        newRow.addView(activity.createCell("Pending"));


        // The tag records the row's position before it is appended. For example, with two rows
        // present the new one is tagged 2, the same as its index in userRows.
        int index = activity.userRows.size();
        newRow.setTag(Integer.valueOf(index));
        activity.clubUsersLayout.addView(newRow);
        activity.clubUsersLayout.requestLayout();

        activity.userRows.add(newRow);
        newRow.setOnClickListener(new JrAssignItemClickListener(activity));

        ClubsAuthorizedModel cam = new ClubsAuthorizedModel();
        cam.createUuid = activity.poiModel.uuid;
        cam.claimedUuid = "";
        cam.clubRow = activity.poiModel.getPointNum();
        cam.typeClub = "Business";
        cam.name = activity.nameInput.getText().toString().trim();
        cam.phone = activity.phoneInput.getText().toString().trim();
        cam.email = activity.emailInput.getText().toString().trim();
        cam.freeUser = 1;
        cam.createEvents = 1;
        cam.manageAdvertisers = 0;
        cam.editTrails = 0;
        cam.clubAdmin = 0;
        cam.openClosed = 0;
        cam.randomCode = "";
        cam.revoked = 0;
        // The model is added with an empty code; FreeUserCreateTask fills in randomCode on the
        // same object.
        activity.userList.add(cam);

        // Another thread waits for the background task to fill in the random code, then the text
        // is drafted on the main thread. The number is read now, as the form is cleared on return.
        CountDownLatch latch = new CountDownLatch(1);
        Thread thread = new Thread(new FreeUserCreateTask(activity, cam, latch, 1));
        thread.start();
        String phone = activity.phoneInput.getText().toString();
        // The SMS block runs only after the task counts the latch down. Until then randomCode is
        // not read, and the form can be used in the meantime.
        AppUtils.runOnUiThreadAfter(activity, latch, () -> {
            String randomCode = cam.randomCode;

            String text = "Welcome to The Next Trail.\n" + activity.poiModel.name + " has indicated you should get free use of The Next Trail app, to help manage the buisness listing.\nPlease follow these instructions:\n\nInstall the app from your app store\nOpen the app\nClick on hamburger upper left\nGo to about and enter the code in the space provided\n\nHere is your code: " + randomCode;

            // ACTION_SENDTO with an smsto URI opens a messaging app with the recipient and body
            // filled in, and the user still has to send it.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", text);
            activity.startActivity(intent);
        });
    }
    /**
     * Helper Screen clearForm
     */
    public static void clearForm(BusinessJRAssignActivity activity) {
        // Removes as many children as there are user rows, starting at index 1, so the first child
        // of the layout stays.
        activity.clubUsersLayout.removeViewsInLayout(1, activity.userRows.size());
        activity.clubUsersLayout.requestLayout();
        activity.userRows.clear();
        activity.userList.clear();
        // Setting the hint back to "Add" switches the Add button to create mode, and the revoke
        // option is hidden because it applies only to updates.
        activity.addButton.setHint("Add");
        activity.revokeLayout.setVisibility(View.GONE);
        activity.nameInput.setText("");
        activity.phoneInput.setText("");
        activity.emailInput.setText("");
    }

    /**
     * Helper Create Text View for screen
     */
    public final TextView createCell(String text) {
        final TextView textView = new TextView(this);
        // A width of 0 with weight 1 lets the parent's weight sum share out the row width.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        return textView;
    }

    /**
     * Closes the screen when the home button is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The Up arrow enabled in onCreate arrives as android.R.id.home, and it closes the screen
        // instead of navigating to a parent.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
