package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galmenia.thenexttrail.LoginActivity;

/**
 * Opens an e-mail chooser addressed to support after an unsuccessful Google sign in
 */
public final class SupportEmailClickListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    /**
     * @param activity Host activity
     */
    public SupportEmailClickListener(LoginActivity activity) {
        this.activity = activity;
        // The subject is fixed here and is used both as the e-mail subject and as the chooser
        // title.
        subject = "Unsuccessful Google Sign In";
    }

    public final String subject;

    /**
     * Starts activity with {@link Intent}'s {@code ACTION_SENDTO}, using the subject as e-mail subject and chooser title
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The subject is also the only text placed on the intent; no body extra is added.
        // mailto: limits the chooser to e-mail apps
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@vendor.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Send the intent, prompting the user to choose the e-mail app if necessary
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
