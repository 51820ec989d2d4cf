package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import com.galmenia.thenexttrail.AdminJRAssignActivity;

/**
 * Opens email client for AdminJRAssignActivity support inquiries
 */
public final class ContactSupportEmailListener implements DialogInterface.OnClickListener {
    /**
     * The subject is used both as the e-mail subject and as the chooser title.
     */
    public ContactSupportEmailListener(AdminJRAssignActivity activity, String subject) {
        this.activity = activity;
        this.subject = subject;
    }

    public final AdminJRAssignActivity activity;
    public final String subject;

    /**
     * Constructs email with: UUID, Contact Name and Club Number
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The leading line breaks leave room for the user's message above the identifying details.
        Spanned formattedBody = Html.fromHtml(
                "Message Here: <br><br><br><br><br>" +
                        "UUID: " + activity.prefs.getString("uuid") + "<br>" +
                        "Contact Name: " + activity.club.contactName + "<br>" +
                        "Club Number: " + activity.club.clubNum
                , Html.FROM_HTML_MODE_LEGACY);
        // mailto: limits the chooser to e-mail apps
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@vendor.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The same formatted text goes into both plain and HTML extras, so clients without HTML
        // support still get the body.
        intent.putExtra(Intent.EXTRA_TEXT, formattedBody);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, formattedBody);

        // Send the intent, prompting the user to choose the e-mail app if necessary
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
