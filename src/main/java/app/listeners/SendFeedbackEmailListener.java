/*
 * Dialog button handler that opens an email chooser addressed to support, with a fixed subject.
 * The HTML body holds blank space for a message, then the stored uuid, the POI model's name as
 * contact name and its phone field as club number.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import com.galmenia.thenexttrail.BusinessJRAssignActivity;

public final class SendFeedbackEmailListener implements DialogInterface.OnClickListener {
    public final BusinessJRAssignActivity activity;
    public final String subject;

    public SendFeedbackEmailListener(BusinessJRAssignActivity businessJRAssignActivity) {
        this.activity = businessJRAssignActivity;
        subject = "Exceeded Allowed Free Users";
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Spanned fromHtml = Html.fromHtml("Message Here: <br><br><br><br><br>UUID: " + this.activity.prefs.getString("uuid") + "<br>Contact Name: " + this.activity.poiModel.name + "<br>Club Number: " + this.activity.poiModel.phone, Html.FROM_HTML_MODE_LEGACY);
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:support@app.example"));
        intent.putExtra("android.intent.extra.SUBJECT", this.subject);
        intent.putExtra("android.intent.extra.TEXT", fromHtml);
        // The same Spanned fills both the plain-text and the HTML extras, so mail apps that read
        // either one get the body.
        intent.putExtra("android.intent.extra.HTML_TEXT", fromHtml);
        this.activity.startActivity(Intent.createChooser(intent, this.subject));
    }
}
